package com.prireria.tourist.HistoryControllerList;

/**
 * Third page of a state's history: characters 2100 to 3150, then FourthHistoryController.
 */
public class ThirdHistoryController extends MiddleHistoryController {

	public ThirdHistoryController() {
		super(2100, FourthHistoryController.class);
	}
}
