package com.elvenor.advlib.__remote__.business.tblite;

/**
 * Answer of the callback_log server: state of the first (xindeng, new user) and the second
 * (cideng, re-activation) task of a member.
 */
public class TBState {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TaskBean xindeng;
        private TaskBean cideng;

        public TaskBean getXindeng() {
            return xindeng;
        }

        public TaskBean getCideng() {
            return cideng;
        }
    }

    /**
     * is_callback: task done; is_reward: coins already given; coin_url: where to claim them.
     */
    public static class TaskBean {
        private boolean is_callback;
        private boolean is_reward;
        private boolean ignore_reward;
        private String coin_url;

        public boolean isIs_callback() {
            return is_callback;
        }

        public boolean isIs_reward() {
            return is_reward;
        }

        public boolean isIgnore_reward() {
            return ignore_reward;
        }

        public String getCoin_url() {
            return coin_url;
        }
    }
}
