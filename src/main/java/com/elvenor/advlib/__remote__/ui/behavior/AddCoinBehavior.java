package com.elvenor.advlib.__remote__.ui.behavior;

import android.content.Context;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.ui.incite.AddCoinToastNew;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.ResponseBody;
import com.elvenor.advlib.__remote__.ui.incite.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Awards coins through the coin URL and toasts the result.
 */
public class AddCoinBehavior {

    /** The coin server's answer: code 1 and the coins added, or a message. */
    static class CoinResponse extends ResponseBody {
        int coin;
    }

    public static void addCoinWithSearchId(Context context, String searchId, String ideaId, String memberId, int coinType) {
        Map<String, Object> params = new HashMap<>();
        params.put("search_id", searchId);
        params.put("idea_id", ideaId);
        params.put("memberid", memberId);
        params.put("coin_type", coinType);
        addCoin(context, params, null);
    }

    /**
     * Asks the coin URL with the params; code 1 toasts the coins and runs onSuccess (may be null),
     * any other answer toasts the server's message.
     */
    public static void addCoin(final Context context, Map<String, Object> params, final Runnable onSuccess) {
        HttpLite.get().doGet(ICliFactory.urlCoin, params, new HttpLite.HttpCallback<CoinResponse>() {
            @Override
            public void onSuccess(CoinResponse response) {
                if (response == null) {
                    return;
                }
                if (response.getCode() == 1) {
                    new AddCoinToastNew(context).show(String.valueOf(response.coin), "领取成功");
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                } else {
                    ToastUtils.showShort(context, response.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.showShort(context, "加金币失败");
            }
        });
    }
}
