/*
 * A BaseDialog subclass whose constructor passes only the context upward and whose layout id is
 * fixed.
 */
package com.telrolia.app.dialog;

import android.content.Context;

import com.telrolia.app.entity.HouseInfo;

/**
 * 楼盘信息dialog
 */
public class BuildingHouseInfoDialog extends BaseDialog {

	public BuildingHouseInfoDialog(Context context, HouseInfo houseInfo) {
		super(context);
	}

	@Override
	public int getLayoutResId() {
		return 1;
	}
}
