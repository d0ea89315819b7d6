package com.elvenor.advlib.__remote__.ui.incite;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's task-list pages; sUserId is the user the tasks and coins belong to.
 */
public class AppStoreFragment extends Fragment {
    public static String sUserId;
}
