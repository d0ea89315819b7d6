/*
 * Shows a list of trial tasks fetched for one ad slot and the current user. onCreateView returns
 * an empty ListView at once and starts a GET to the task list URL. When the response arrives with
 * code 1 and a task list, the list gets the task center's adapter.
 */
package com.elvenor.advlib.__remote__.ui.incite.open;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvenor.advlib.__remote__.core.ICliFactory;
import com.elvenor.advlib.__remote__.ui.incite.AppStoreFragment;
import com.elvenor.advlib.__remote__.ui.incite.HttpLite;
import com.elvenor.advlib.__remote__.ui.incite.ResponseBody;
import com.elvenor.advlib.__remote__.ui.incite.Task;
import com.elvenor.advlib.__remote__.ui.incite.taskcenter.InciteListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Today's benefits": the trial tasks of the "adslotid" argument for sUserId, from the task list
 * URL, in a list.
 */
public class InciteTodayBenefitsFragment extends AppStoreFragment {

    /**
     * The response shape is the base body's code plus the task list under data.
     */
    static class TaskListResponse extends ResponseBody {
        List<Task> data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(inflater.getContext());
        Map<String, Object> params = new HashMap<>();
        // getArguments() must return a bundle or this line throws; a missing adslotid key puts
        // null into the query map.
        params.put("adslotid", getArguments().getString("adslotid"));
        params.put("memberid", sUserId);
        HttpLite.get().doGet(ICliFactory.urlTaskList, params, new HttpLite.HttpCallback<TaskListResponse>() {
            @Override
            public void onSuccess(TaskListResponse response) {
                // Any other code, a null response or a null list leaves the list empty, and no
                // failure handler is overridden here, so errors show nothing.
                if (response != null && response.getCode() == 1 && response.data != null) {
                    listView.setAdapter(new InciteListFragment.InciteListAdapter(response.data));
                }
            }
        });
        return listView;
    }
}
