/*
 * Face skin built from the faceless_ drawables, in the same four groups of thirteen as
 * FRSkinAdapter. An image's position must equal suit index times suit size plus rank for
 * DeckAdapter.getCardResId to find the right image. Because it passes the same name as
 * FRSkinAdapter, getName does not tell the two skins apart.
 */
package com.wellebex.android.cardlib.adapters;

import android.content.Context;

import com.wellebex.android.cardlib.R;

public class FacelessSkinAdapter extends DeckAdapter {
	public FacelessSkinAdapter(Context ctx, int cardWidth){
 		// No suit size or ratio is given, so FrenchDeck.suitSize and the 0.25 default apply. The
 		// first image, the ace of clubs by its name, is the one sampled for height and overlap.
 		super(ctx,
 			"Standard",
			cardWidth,
			new int[]{
				R.drawable.faceless_ca, R.drawable.faceless_c2, R.drawable.faceless_c3, R.drawable.faceless_c4, R.drawable.faceless_c5, R.drawable.faceless_c6, R.drawable.faceless_c7, R.drawable.faceless_c8, R.drawable.faceless_c9, R.drawable.faceless_c10, R.drawable.faceless_cj, R.drawable.faceless_cq, R.drawable.faceless_ck,
				R.drawable.faceless_da, R.drawable.faceless_d2, R.drawable.faceless_d3, R.drawable.faceless_d4, R.drawable.faceless_d5, R.drawable.faceless_d6, R.drawable.faceless_d7, R.drawable.faceless_d8, R.drawable.faceless_d9, R.drawable.faceless_d10, R.drawable.faceless_dj, R.drawable.faceless_dq, R.drawable.faceless_dk,
				R.drawable.faceless_ha, R.drawable.faceless_h2, R.drawable.faceless_h3, R.drawable.faceless_h4, R.drawable.faceless_h5, R.drawable.faceless_h6, R.drawable.faceless_h7, R.drawable.faceless_h8, R.drawable.faceless_h9, R.drawable.faceless_h10, R.drawable.faceless_hj, R.drawable.faceless_hq, R.drawable.faceless_hk,
				R.drawable.faceless_sa, R.drawable.faceless_s2, R.drawable.faceless_s3, R.drawable.faceless_s4, R.drawable.faceless_s5, R.drawable.faceless_s6, R.drawable.faceless_s7, R.drawable.faceless_s8, R.drawable.faceless_s9, R.drawable.faceless_s10, R.drawable.faceless_sj, R.drawable.faceless_sq, R.drawable.faceless_sk,
			}
 		);
	}
}
