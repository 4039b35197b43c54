package com.rensatec.tvindonesia;

/** One row of the story lists: the story's title. */
public class Stories {

	/**
	 * Null until set; the favourites list rows read titles here.
	 */
	private String orderName;

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

}
