package com.elvenor.advlib.trdparty.unionset.network;

import java.util.List;

/**
 * Remote config of a start-once feature (Gson bean): the switch (1 = on) and the brand
 * blacklists of the feature and of its audio.
 */
public class BaseNuclearEntity {
    public int isOn;
    public List<String> brandBlackList;
    public List<String> audioBrandBlackList;
}
