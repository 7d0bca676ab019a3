package com.prireria.tourist.HistoryControllerList;

/**
 * Second page of a state's history: characters 1050 to 2100, then ThirdHistoryController.
 */
public class SecondHistoryController extends MiddleHistoryController {

	public SecondHistoryController() {
		super(1050, ThirdHistoryController.class);
	}
}
