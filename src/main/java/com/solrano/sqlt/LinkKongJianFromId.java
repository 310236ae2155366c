/*
 * Collects a numeric id and a title and, on button tap, builds bracketed link markup for a user's
 * zone page, saves it under the LINK_TO_INSTER key in SystemConfig and closes the screen. initView
 * must run before initEvent, because the click handler reads the fields it binds.
 */
package com.solrano.sqlt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.sqlt.util.Msg;
import com.solrano.sqlt.util.SystemConfig;

/**
 * 添加空间链接
 */
public class LinkKongJianFromId extends BaseActivity {

	/** 链接id输入框 */
	private EditText new_community_input_post_id;
	private EditText new_community_input_post_tilte;
	/** 添加链接按钮 */
	private Button new_community_btn_add_link_post;

	/**
	 * Header label from the shared link layout; initEvent replaces its text so this screen reads
	 * as the zone-link variant.
	 */
	private TextView community_link_head_title_text_id;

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
		community_link_head_title_text_id.setText("做空间链接(通过ID)");
		new_community_btn_add_link_post.setText("添加空间链接");
		new_community_btn_add_link_post
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tilte = new_community_input_post_tilte.getText()
								.toString();
						String ida = new_community_input_post_id.getText()
								.toString();
						// The id is checked before the title, so when both are empty only the id
						// message shows.
						if (ida == null || ida.equals("")) {
							Msg.show(act, "链接id不能为空");
							return;
						}
						if (tilte == null || tilte.equals("")) {
							Msg.show(act, "链接标题不能为空");
							return;
						}
						try {
							// Parsing normalises the id: "007" becomes 7 and "-5" passes as -5,
							// while "12a" or " 12" throws and lands in the catch below.
							int id = Integer.parseInt(ida);
							String linkstr = "(url=http://zone.forum.example/zone/showmyzone.php?friuserid="
									+ id + ")" + tilte + "(/url)\n\n";

							// Trace: id 42 and title Hi give a link whose friuserid parameter is
							// 42, wrapping Hi and followed by two newlines. The value replaces
							// whatever was stored under this key before.
							SystemConfig.putString(act, "LINK_TO_INSTER",
									linkstr);
							LinkKongJianFromId.this.finish();
						} catch (Exception ex) {
							Msg.show(act, "空间id不合法");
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
		this.community_link_head_title_text_id = (TextView) this
				.findViewById(R.id.community_link_head_title_text_id);

	}

}
