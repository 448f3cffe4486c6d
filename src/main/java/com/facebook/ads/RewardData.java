/*
 * Empty serializable type with no fields; its instances travel in message bundles and end up on
 * the rewarded request and its adapter.
 */
package com.facebook.ads;

import java.io.Serializable;

/**
 * Reward that a rewarded ad grants; clients put it in the message bundle under
 * SRL_RV_REWARD_DATA_KEY.
 */
public class RewardData implements Serializable {
    private static final long serialVersionUID = 1L;
}
