/*
 * Checks an id field and a title field, builds bracketed link markup whose id query parameter is
 * the parsed number, stores it under LINK_TO_INSTER in SystemConfig and finishes. It follows the
 * same flow as the zone-link screen, and initView must run before initEvent because the click
 * handler reads the bound fields.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;

/**
 * 添加帖子链接
 * 
 */
public class LinkTopicFromId extends BaseActivity {

	/** 链接id输入框 */
	private EditText new_community_input_post_id;
	private EditText new_community_input_post_tilte;
	/** 添加链接按钮 */
	private Button new_community_btn_add_link_post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.backkeyExit = false;
		setContentView(R.layout.new_community_post_link);
		this.initView();
		this.initData();

		this.initEvent();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		new_community_btn_add_link_post
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tilte = new_community_input_post_tilte.getText()
								.toString();
						String ida = new_community_input_post_id.getText()
								.toString();
						// An empty id is reported before an empty title, so each tap shows at most
						// one message.
						if (ida == null || ida.equals("")) {
							Msg.show(act, "链接id不能为空");
							return;
						}
						if (tilte == null || tilte.equals("")) {
							Msg.show(act, "链接标题不能为空");
							return;
						}
						try {
							// Non-numeric or space-padded text throws here and shows the
							// invalid-id message; "0012" is accepted and written as 12.
							int id = Integer.parseInt(ida);
							// Ends with a single newline, where the zone link adds two.
							String linkstr = "(url=http://f6.forum.example/detail.aspx?id="
									+ id + ")" + tilte + "(/url)\n";

							SystemConfig.putString(act, "LINK_TO_INSTER",
									linkstr);
							LinkTopicFromId.this.finish();
						} catch (Exception ex) {
							Msg.show(act, "帖子id不合法");
							return;
						}

					}
				});
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initView() {
		super.initView();
		this.new_community_input_post_id = (EditText) this
				.findViewById(R.id.new_community_input_post_id);
		this.new_community_input_post_tilte = (EditText) this
				.findViewById(R.id.new_community_input_post_tilte);
		this.new_community_btn_add_link_post = (Button) this
				.findViewById(R.id.new_community_btn_add_link_post);

	}

}
