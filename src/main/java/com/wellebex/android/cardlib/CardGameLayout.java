/*
 * Contract a card table offers its views: whether dragging is allowed, starting and ending drags,
 * and finding the pile under a point.
 */
package com.wellebex.android.cardlib;

import com.wellebex.android.cardlib.views.PileView;
import com.wellebex.android.cardlib.views.TransientView;

public interface CardGameLayout {
	public boolean canDrag();
	public boolean startDrag(TransientView view);
	public boolean endDrag(TransientView view);
	public PileView getPileViewUnder(int x, int y);
	public TransientView getDragView();
}
