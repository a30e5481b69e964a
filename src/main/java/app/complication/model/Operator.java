/*
 * Comparison operators read by Scenario for its conditions, Mod included, each holding the
 * drawable resource id of its icon.
 */
package app.complication.model;

import app.timer.ui.R;

public enum Operator {

	Equal(R.drawable.whiteequals, R.string.operatorEqualsHint), NotEqual(R.drawable.whitenequals,
	R.string.operatorNotEqualsHint), More(R.drawable.whitemore, R.string.operatorMoreHint), MoreOrEqual(
	R.drawable.whitemoreorequal,
	R.string.operatorMoreOrEqualHint), Less(R.drawable.whiteless,
	R.string.operatorLessHint), LessOrEqual(R.drawable.whitelessorequal,
	R.string.operatorLessOrEqualHint), Mod(R.drawable.whitemod, R.string.operatorModHint);

	Operator(int icon, int hint) {
		this.iconId = icon;
	}

	/**
	 * Android resource id for this operator's icon, fixed per constant.
	 */
	public final int iconId;
}
