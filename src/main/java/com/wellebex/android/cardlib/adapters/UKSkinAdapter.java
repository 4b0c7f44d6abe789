/*
 * Builds a deck adapter for one skin by passing the DeckAdapter constructor a fixed skin name, the
 * caller's card width and a table of 52 drawable resource ids. Nothing else is held or overridden
 * here, so all drawing behaviour comes from DeckAdapter.
 */
package com.wellebex.android.cardlib.adapters;

import android.content.Context;

import com.wellebex.android.cardlib.R;

public class UKSkinAdapter extends DeckAdapter {
    public UKSkinAdapter(Context ctx, int cardWidth) {
        // The array holds four blocks of 13 ids in prefix order c, d, h, s, each block running a,
        // 2 to 10, j, q, k; only an id's position in the array tells it apart, so for example
        // uk_h5 sits at 2*13 + 4 = 30.
        super(ctx, "Standard", cardWidth, new int[] {
                R.drawable.uk_ca,
                R.drawable.uk_c2,
                R.drawable.uk_c3,
                R.drawable.uk_c4,
                R.drawable.uk_c5,
                R.drawable.uk_c6,
                R.drawable.uk_c7,
                R.drawable.uk_c8,
                R.drawable.uk_c9,
                R.drawable.uk_c10,
                R.drawable.uk_cj,
                R.drawable.uk_cq,
                R.drawable.uk_ck,
                R.drawable.uk_da,
                R.drawable.uk_d2,
                R.drawable.uk_d3,
                R.drawable.uk_d4,
                R.drawable.uk_d5,
                R.drawable.uk_d6,
                R.drawable.uk_d7,
                R.drawable.uk_d8,
                R.drawable.uk_d9,
                R.drawable.uk_d10,
                R.drawable.uk_dj,
                R.drawable.uk_dq,
                R.drawable.uk_dk,
                R.drawable.uk_ha,
                R.drawable.uk_h2,
                R.drawable.uk_h3,
                R.drawable.uk_h4,
                R.drawable.uk_h5,
                R.drawable.uk_h6,
                R.drawable.uk_h7,
                R.drawable.uk_h8,
                R.drawable.uk_h9,
                R.drawable.uk_h10,
                R.drawable.uk_hj,
                R.drawable.uk_hq,
                R.drawable.uk_hk,
                R.drawable.uk_sa,
                R.drawable.uk_s2,
                R.drawable.uk_s3,
                R.drawable.uk_s4,
                R.drawable.uk_s5,
                R.drawable.uk_s6,
                R.drawable.uk_s7,
                R.drawable.uk_s8,
                R.drawable.uk_s9,
                R.drawable.uk_s10,
                R.drawable.uk_sj,
                R.drawable.uk_sq,
                R.drawable.uk_sk,
        });
    }
}
