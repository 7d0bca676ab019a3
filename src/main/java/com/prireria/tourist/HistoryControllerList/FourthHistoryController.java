package com.prireria.tourist.HistoryControllerList;

/**
 * Fourth page of a state's history: characters 3150 to 4200, then FiveHistoryController.
 */
public class FourthHistoryController extends MiddleHistoryController {

	public FourthHistoryController() {
		super(3150, FiveHistoryController.class);
	}
}
