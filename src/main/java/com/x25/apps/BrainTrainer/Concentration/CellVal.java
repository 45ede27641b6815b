/*
 * Pairs a value index with a count of tiles still on the board.
 */
package com.x25.apps.BrainTrainer.Concentration;

public class CellVal {
	public int value;
	public int num;
	
	public CellVal(int value,int num) {
		this.value = value;
		this.num = num;
	}

}
