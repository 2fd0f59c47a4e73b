package com.fentalix.datadesignstudio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter for the role chooser dialog (not an Activity): one row per role showing its name.
 */
public class RoleActivity extends ArrayAdapter<RoleActivity.Role> {

	public RoleActivity(Context ctx, List<Role> roles) {
		super(ctx, android.R.layout.simple_list_item_1, roles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}

	/**
	 * A role: display name and role id.
	 */
	public static class Role {

		private String name;
		private String roleId;

		public Role(String name, String roleId) {
			this.name = name;
			this.roleId = roleId;
		}

		public String getName() {
			return name;
		}

		public String getRoleId() {
			return roleId;
		}
	}
}
