/*
 * Face skin built from the fr_ drawables in four groups of thirteen. An image's position in the
 * array must equal suit index times suit size plus rank, because that is how
 * DeckAdapter.getCardResId picks an image for a Card.
 */
package com.wellebex.android.cardlib.adapters;

import android.content.Context;

import com.wellebex.android.cardlib.R;

public class FRSkinAdapter extends DeckAdapter {
	public FRSkinAdapter(Context ctx, int cardWidth) {
		// The four-argument constructor is used, so the suit size is FrenchDeck.suitSize and the
		// ratio to show defaults to 0.25.
		super(ctx, 
			"Standard",
			cardWidth, 
			new int[]{
				R.drawable.fr_ca, R.drawable.fr_c2, R.drawable.fr_c3, R.drawable.fr_c4, R.drawable.fr_c5, R.drawable.fr_c6, R.drawable.fr_c7, R.drawable.fr_c8, R.drawable.fr_c9, R.drawable.fr_c10, R.drawable.fr_cj, R.drawable.fr_cq, R.drawable.fr_ck,
				R.drawable.fr_da, R.drawable.fr_d2, R.drawable.fr_d3, R.drawable.fr_d4, R.drawable.fr_d5, R.drawable.fr_d6, R.drawable.fr_d7, R.drawable.fr_d8, R.drawable.fr_d9, R.drawable.fr_d10, R.drawable.fr_dj, R.drawable.fr_dq, R.drawable.fr_dk,
				R.drawable.fr_ha, R.drawable.fr_h2, R.drawable.fr_h3, R.drawable.fr_h4, R.drawable.fr_h5, R.drawable.fr_h6, R.drawable.fr_h7, R.drawable.fr_h8, R.drawable.fr_h9, R.drawable.fr_h10, R.drawable.fr_hj, R.drawable.fr_hq, R.drawable.fr_hk,
				R.drawable.fr_sa, R.drawable.fr_s2, R.drawable.fr_s3, R.drawable.fr_s4, R.drawable.fr_s5, R.drawable.fr_s6, R.drawable.fr_s7, R.drawable.fr_s8, R.drawable.fr_s9, R.drawable.fr_s10, R.drawable.fr_sj, R.drawable.fr_sq, R.drawable.fr_sk,
			}			
		);
	}
}
