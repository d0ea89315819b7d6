/*
 * Holds the task center's list adapter, which InciteTodayBenefitsFragment also uses. Each row is
 * built for its task, with the name and coin text on the left and an orange button whose label
 * follows the task's state. Tapping the button opens a MiniAppTaskDialog for that task and passes
 * the adapter along. Status changes come back through updateButton, which stores the status on the
 * task and redraws the list.
 */
package com.elvenor.advlib.__remote__.ui.incite.taskcenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.elvenor.advlib.__remote__.ui.incite.MiniAppTaskDialog;
import com.elvenor.advlib.__remote__.ui.incite.Task;

import java.util.List;

/**
 * The task center's list of incentive tasks.
 */
public class InciteListFragment {

    /**
     * One row per task: the app and its coins, and a button that opens the task's dialog.
     */
    public static class InciteListAdapter extends BaseAdapter {
        /**
         * The list is held by reference, so the caller's later changes to it show up after the
         * next notifyDataSetChanged.
         */
        private final List<Task> mTasks;

        public InciteListAdapter(List<Task> tasks) {
            mTasks = tasks;
        }

        @Override
        public int getCount() {
            // A null task list makes this throw, so the list must be non-null when the adapter is
            // set.
            return mTasks.size();
        }

        @Override
        public Task getItem(int position) {
            return mTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable if the list changes order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // convertView is ignored, so every call builds a new row and its child views.
            final Context context = parent.getContext();
            final Task task = getItem(position);
            int dp12 = PixelUtils.dp2px(context, 12);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp12, dp12, dp12, dp12);

            TextView name = new TextView(context);
            // Name and coins share one TextView on two lines; for example, a coin value of 50
            // makes the second line read 试玩领50金币.
            name.setText(task.getApp_name() + "\n试玩领" + task.getCoin() + "金币");
            name.setTextColor(Color.BLACK);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView button = new TextView(context);
            String status = task.getDownloadStatus();
            // A finished task (state 2) always shows the done label. Otherwise a stored download
            // status is shown, and an empty one falls back to the default trial label, the same
            // fallback the dialog's action button uses.
            button.setText(task.getTask_state() == 2 ? "已完成" : TextUtils.isEmpty(status) ? "去试玩" : status);
            button.setTextColor(Color.WHITE);
            button.setPadding(dp12, dp12 / 2, dp12, dp12 / 2);
            button.setBackground(Background.build().radius(dp12).color(Color.parseColor("#FF7F00")).createBackground());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is passed so the dialog can report button changes back through
                    // updateButton.
                    new MiniAppTaskDialog(context, task, position, InciteListAdapter.this).show();
                }
            });
            row.addView(button);
            return row;
        }

        /** Keeps the task's button text and redraws its row. */
        public void updateButton(String installStatus, Task task) {
            // The status is written onto the shared Task object, so the row rebuilt by getView
            // reads it back; notifyDataSetChanged redraws every visible row.
            task.setDownloadStatus(installStatus);
            notifyDataSetChanged();
        }
    }
}
