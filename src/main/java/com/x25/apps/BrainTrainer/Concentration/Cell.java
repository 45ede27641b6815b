/*
 * Shows one game tile: an ImageView holding an integer value from 1 to 18. It displays the
 * drawable mapped to that value. The game screen sizes and places it with setParams and hides it
 * with remove once it is matched.
 */
package com.x25.apps.BrainTrainer.Concentration;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.x25.apps.BrainTrainer.R;

public class Cell extends ImageView {
	private int value;

	public Cell(Context context, int val) {
		super(context);
		
		setValue(val);
		
		// The image is chosen only here, so a later setValue changes the value used for matching
		// but not the picture.
		setImageResource(getResId());
	}
	
	public void setValue(int val){
		value = val;
	}
	public int getValue(){
		return value;
	}
	
	public void remove(){
		// INVISIBLE rather than GONE keeps the tile's space, so the other tiles on the board don't
		// shift.
		this.setVisibility(View.INVISIBLE);
	}
	
	public void setParams(int x, int y, int size ) {
		// Builds a square size-by-size tile whose left and top margins are x and y; these are
		// LinearLayout parameters.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(x, y, 0, 0);
		this.setLayoutParams(params);
	}
	
	private int getResId(){
		// A value outside 1 to 18 matches no case and stays 0.
		int resId = 0;
		switch (value){
			case 1:
				resId = R.drawable.blue;
				break;
			case 2:
				resId = R.drawable.blue_o;
				break;
			case 3:
				resId = R.drawable.gay;
				break;
			case 4:
				resId = R.drawable.gay_o;
				break;
			case 5:
				resId = R.drawable.gray;
				break;
			case 6:
				resId = R.drawable.gray_o;
				break;
			case 7:
				resId = R.drawable.green;
				break;
			case 8:
				resId = R.drawable.green_o;
				break;
			case 9:
				resId = R.drawable.orange;
				break;
			case 10:
				resId = R.drawable.orange_o;
				break;
			case 11:
				resId = R.drawable.purple;
				break;
			case 12:
				resId = R.drawable.purple_o;
				break;
			case 13:
				resId = R.drawable.red;
				break;
			case 14:
				resId = R.drawable.red_o;
				break;
			case 15:
				resId = R.drawable.violet;
				break;
			case 16:
				resId = R.drawable.violet_o;
				break;
			case 17:
				resId = R.drawable.yellow;
				break;
			case 18:
				resId = R.drawable.yellow_o;
				break;
		}
		return resId;
	}
	

}
