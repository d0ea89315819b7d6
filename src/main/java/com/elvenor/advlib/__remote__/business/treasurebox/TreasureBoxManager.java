package com.elvenor.advlib.__remote__.business.treasurebox;

/**
 * Keys of the treasure-box task flags, in a request's extra bundle and in an ad's stash.
 */
public class TreasureBoxManager {

    public static final String PARAMS_TREASURE_TASK_CACHE_IGNORE = "treasure_task_cache_ignore";
    public static final String PARAMS_TREASURE_TASK_DONE = "treasure_task_done";
    public static final String PARAMS_TREASURE_TASK_RESET = "treasure_task_reset";
    public static final String PARAMS_TREASURE_TASK_KEY = "treasure_task_key";
    public static final String PARAMS_DEFAULT_MATERIAL_STYLE_KEY = "default_material_style_key";
    public static final String TASK_KEY_CASH = "cash";
}
