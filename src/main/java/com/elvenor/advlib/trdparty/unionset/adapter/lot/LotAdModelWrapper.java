package com.elvenor.advlib.trdparty.unionset.adapter.lot;

/**
 * Holds a Lot ad model for the generic DSP layer.
 */
public class LotAdModelWrapper {
    private final Object adModel;

    public LotAdModelWrapper(Object adModel) {
        this.adModel = adModel;
    }
}
