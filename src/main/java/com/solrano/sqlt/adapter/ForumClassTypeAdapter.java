/*
 * Backs an expandable list where each group is a forum category and each child row holds up to
 * three sub-forum buttons. getChildrenCount rounds the child list size up to whole rows of
 * chileColumNum. getChild cuts out the matching slice, and getChildView hands that slice to a
 * ChildHolder, which fills or hides the three buttons. Tapping a group header opens ForumListAct
 * for that category's cid. Tapping a button opens HomeAct for that sub-forum. updateList replaces
 * the contents but does not call notifyDataSetChanged.
 */
package com.solrano.sqlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.fragment.BaseFragment;
import com.solrano.lexunbbs.bean.ForumClassChildBean;
import com.solrano.lexunbbs.bean.ForumClassTypeBean;
import com.solrano.sqlt.ForumListAct;
import com.solrano.sqlt.HomeAct;
import com.solrano.sqlt.R;
import com.solrano.sqlt.util.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ForumClassTypeAdapter extends BaseExpandableListAdapter {

	private Activity act;
	// 父Fragment
	private BaseFragment baseFragment;
	private List<ForumClassTypeBean> group;
	private LayoutInflater inflater;
	/**
	 * Must match the three buttons in ChildHolder, since each child row has exactly that many
	 * slots.
	 */
	private final int chileColumNum = 3;

	public ForumClassTypeAdapter(Activity act, BaseFragment baseFragment,
			List<ForumClassTypeBean> list) {
		super();
		this.group = list;
		this.baseFragment = baseFragment;
		this.act = act;
		this.inflater = LayoutInflater.from(act);
	}

	/**
	 * The constructor keeps the caller's list, so clear() empties that same list before the new
	 * items are copied in.
	 */
	public void updateList(List<ForumClassTypeBean> _list) {
		if (group == null) {
			group = new ArrayList<ForumClassTypeBean>();
		} else {
			group.clear();
		}
		group.addAll(_list);
	}

	// 以下是生成列表的方法

	@Override
	public int getGroupCount() {
		// A null group list yields no groups.
		return null == group ? 0 : group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int num = 0;
		int curGroupPos = groupPosition;
		if (group != null && curGroupPos >= 0 && curGroupPos < group.size()) {
			ForumClassTypeBean bean = group.get(curGroupPos);
			if (bean != null) {
				List<ForumClassChildBean> bbsclasschildlist = bean.bbsclasschildlist;
				if (bbsclasschildlist != null && bbsclasschildlist.size() > 0) {
					// Rounds up to whole rows, for example 7 sub-forums give 7 / 3 = 2 and a
					// remainder of 1, so 3 rows.
					num = bean.bbsclasschildlist.size() / chileColumNum;
					int mo = bean.bbsclasschildlist.size() % chileColumNum;
					if (mo != 0) {
						num = num + 1;
					}
				}
			}
		}
		return num;
	}

	@Override
	public Object getGroup(int groupPosition) {
		ForumClassTypeBean bean = null;
		int curGroupPos = groupPosition;
		if (group != null && curGroupPos >= 0 && curGroupPos < group.size()) {
			bean = group.get(curGroupPos);
		}
		return bean;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<ForumClassChildBean> childs = null;
		int curGroupPos = groupPosition;
		int curChildPos = childPosition;
		if (group != null && curGroupPos >= 0 && curGroupPos < group.size()) {
			ForumClassTypeBean bean = group.get(curGroupPos);
			if (bean != null) {
				List<ForumClassChildBean> bbsclasschildlist = bean.bbsclasschildlist;
				if (bbsclasschildlist != null && bbsclasschildlist.size() > 0) {
					int chileCount = bean.bbsclasschildlist.size()
							/ chileColumNum;
					int mo = bean.bbsclasschildlist.size() % chileColumNum;
					if (mo != 0) {
						chileCount = chileCount + 1;
					}
					// Rows outside 0..chileCount-1 leave childs null, and getChildView then skips
					// binding.
					if (curChildPos >= 0 && curChildPos < chileCount) {
						childs = new ArrayList<ForumClassChildBean>();
						// For the partial last row, with 7 sub-forums row 2 covers indices 6 to 8;
						// only index 6 exists, so the slice holds one bean. Full rows take the
						// same three-index range through the branch below, and both branches check
						// bounds on each index.
						if (mo > 0 && curChildPos >= 0
								&& curChildPos == (chileCount - 1)) {// 最后一个列表
							int m0 = curChildPos * chileColumNum;
							for (int i = m0; i < m0 + chileColumNum; i++) {
								if (i >= 0 && i < bean.bbsclasschildlist.size()) {
									ForumClassChildBean childBean = bean.bbsclasschildlist
											.get(i);
									childs.add(childBean);
								}
							}
						} else {
							for (int i = curChildPos * chileColumNum; i < curChildPos
									* chileColumNum + chileColumNum; i++) {
								if (i >= 0 && i < bean.bbsclasschildlist.size()) {
									ForumClassChildBean childBean = bean.bbsclasschildlist
											.get(i);
									childs.add(childBean);
								}
							}
						}
					}
				}
			}
		}
		return childs;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Indexes group directly, unlike getGroup, so it needs a position below getGroupCount.
		ForumClassTypeBean bean = group.get(groupPosition);
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_new_title_item, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.bindView(bean, groupPosition);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A null slice returns convertView unchanged, which may be null.
		Object obj = getChild(groupPosition, childPosition);
		if (obj != null) {
			final List<ForumClassChildBean> childs = (List<ForumClassChildBean>) obj;
			ChildHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.forum_new_list_item,
						null);
				holder = new ChildHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			holder.bindView(childs, childPosition);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Caches the header views and the last bound category for the click handler.
	 */
	class GroupHolder {
		public TextView title;
		public ImageView img;
		public ForumClassTypeBean bean;
		public int pos;

		public GroupHolder(View v) {
			title = (TextView) v.findViewById(R.id.forum_new_emotion_id);
			img = (ImageView) v.findViewById(R.id.forum_new_emotion_img_id);
			// The listener is attached once and reads the bean field at click time, so a recycled
			// header opens the category it currently shows.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Headers whose cid is 0 or negative do not open anything.
						if (bean != null && bean.cid > 0) {
							Intent intent = new Intent(act, ForumListAct.class);
							intent.putExtra("title", bean.cname);
							// typeid is always 0 from a category header.
							intent.putExtra("typeid", 0);
							intent.putExtra("cid", bean.cid);
							act.startActivity(intent);
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			});
		}

		public void bindView(ForumClassTypeBean bean, int pos) {
			this.bean = bean;
			this.pos = pos;
			title.setText(bean.cname);
			ImageLoader.getInstance().displayImage(bean.imgname, img);
		}
	}

	/**
	 * Caches the three buttons of a child row and the slice they show.
	 */
	class ChildHolder {
		public Button btn_1;
		public Button btn_2;
		public Button btn_3;
		public List<ForumClassChildBean> beans;
		public int pos;

		public ChildHolder(View v) {
			btn_1 = (Button) v.findViewById(R.id.forum_new_list_btnwoman_id);
			btn_2 = (Button) v.findViewById(R.id.forum_new_list_btnman_id);
			btn_3 = (Button) v.findViewById(R.id.forum_new_list_btnhealth_id);
			// Each button's tag is its index within the row's slice, so one shared listener can
			// tell the buttons apart.
			btn_1.setTag(0);
			btn_2.setTag(1);
			btn_3.setTag(2);
			// Reads beans at click time, so it follows whichever slice bindView set last.
			View.OnClickListener onclick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (beans != null && beans.size() > 0) {
							Object obj = v.getTag();
							if (obj != null) {
								int index = (Integer) obj;
								if (index >= 0 && index <= beans.size()) {
									ForumClassChildBean bean = beans.get(index);
									Intent intent = new Intent(act, HomeAct.class);
									intent.putExtra("forumid", bean.bid);
									intent.putExtra("title", bean.bname);
									act.startActivity(intent);
								}
							}
						}
					} catch (Exception e) {
						SystemUtil.customerLog(e);
					}
				}
			};
			btn_1.setOnClickListener(onclick);
			btn_2.setOnClickListener(onclick);
			btn_3.setOnClickListener(onclick);
		}

		/**
		 * Binds a slice of up to three beans to the buttons in order.
		 */
		public void bindView(List<ForumClassChildBean> beans, int pos) {
			this.beans = beans;
			this.pos = pos;
			if (beans != null && beans.size() > 0) {
				// Slots past the end of the slice, or with an empty name, are set INVISIBLE rather
				// than GONE, so the buttons that remain keep their column positions.
				for (int i = 0; i < chileColumNum; i++) {
					ForumClassChildBean bean = null;
					if (i < beans.size()) {
						bean = beans.get(i);
					}
					switch (i) {
					case 0:
						if (bean != null && !bean.bname.isEmpty()) {
							btn_1.setText(bean.bname);
							btn_1.setVisibility(View.VISIBLE);
						} else {
							btn_1.setVisibility(View.INVISIBLE);
						}
						break;
					case 1:
						if (bean != null && !bean.bname.isEmpty()) {
							btn_2.setText(bean.bname);
							btn_2.setVisibility(View.VISIBLE);
						} else {
							btn_2.setVisibility(View.INVISIBLE);
						}
						break;
					case 2:
						if (bean != null && !bean.bname.isEmpty()) {
							btn_3.setText(bean.bname);
							btn_3.setVisibility(View.VISIBLE);
						} else {
							btn_3.setVisibility(View.INVISIBLE);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

}
