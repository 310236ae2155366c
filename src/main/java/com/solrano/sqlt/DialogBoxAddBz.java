/*
 * Builds a dialog from an inflated layout with a title, one text input, OK and Cancel buttons and
 * a two-option radio group, and shows it as soon as it is constructed. The constructor inflates
 * the layout, looks up the widgets, creates and shows the Dialog, then wires the listeners, so
 * setters called afterwards change a dialog that is already on screen. Button clicks go to the one
 * registered OnDialogBoxButtonClick, and OK passes the current input text. The radio choice is
 * kept in a field that the caller reads through gettyped(). Neither button closes the dialog, so
 * the caller does that through dialogMiss().
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class DialogBoxAddBz {
    private Activity act;
    private View view;
    private TextView dialog_box_title;
    private EditText dialog_box_input;
    private Button dialog_box_cancel; 
    private Button dialog_box_ok; 
    private Dialog dialog;
    private ViewGroup.LayoutParams params;
    private RadioGroup radiogroup;
    private RadioButton zhengshi;
    private RadioButton shixi;
    /**
     * Selection code written by the radio group listener: 1 for zhengshi and 2 for shixi. It
     * starts at 1 and changes only on a check change, so it does not reflect which button the
     * layout checks at first.
     */
    private int type = 1;
    /**
     * @description  设置监听接口
     * @method_name setListener
     * @param listener
     * @return_type void
     */
    public void setListener(OnDialogBoxButtonClick listener) {
        // Only one listener is held, and a later call replaces the earlier one; with no listener
        // set, both buttons do nothing when clicked.
        this.listener = listener;
    }
    /**
     * @description  监听取消和确定按钮的点击
     */
    private OnDialogBoxButtonClick listener;
    /**
     * @description 两个点击事件的切换
     *
     */
    public interface OnDialogBoxButtonClick{
        void onOk(String message);
        void onCancel();
    }
    /**
     * @description 创建并显示对话框
     * @param _act 
     */
    public DialogBoxAddBz(Activity _act) {
        this(_act, "提示信息");
    }
    /**
     * @description 创建并显示对话框
     * @param _act 
     */
    public DialogBoxAddBz(Activity _act, String _message) {
        this.act = _act;
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // initDialog attaches the view with MATCH_PARENT params instead.
        view = LayoutInflater.from(act).inflate(R.layout.new_tips_add_moderator, null);
        // initView must run first because initDialog and initEvent use the fields it fills. The
        // dialog is shown before initEvent attaches the click handlers.
        initView();
        initDialog();
        initEvent();
        // 设置默认值
        this.setEdithint("提示");
        // These defaults are applied after the dialog is shown and overwrite whatever text the
        // layout gave these widgets.
        this.setCancelText("取消");
        this.setOkText("确定");
        this.setTitle("提示");
    }

    private void initView() {
        dialog_box_title = (TextView) view.findViewById(R.id.ace_list_customer_dialog_title);
        dialog_box_cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
        dialog_box_ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
        //  正式和实习，选择一个
        shixi = (RadioButton) view.findViewById(R.id.community_tips_radbtn_internship);
        zhengshi = (RadioButton)view.findViewById(R.id.community_tips_radbtn_official);
        dialog_box_input = (EditText) view.findViewById(R.id.ace_edit_customer_dialog_content);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
    }

    private void initEvent() {
        // Unlike the buttons, radiogroup, zhengshi and shixi are used without a null check, so the
        // layout must contain all three IDs.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkid) {
                // The checked ID is compared with each radio button's view ID. Any other value,
                // such as -1 when the selection is cleared, leaves type unchanged.
                if (checkid == zhengshi.getId()) {
                    type = 1;
                }else if (checkid == shixi.getId()) {
                    type = 2;
                }
            }
        });
        if (dialog_box_cancel != null) {
            dialog_box_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }

        if (dialog_box_ok != null) {
            dialog_box_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the raw text, which may be empty. dialog_box_input is not
                        // null-checked here, even though setEdithint checks it.
                        listener.onOk(dialog_box_input.getText().toString());
                    }
                    
                }
            });
        }
    }

    private void initDialog() {
        dialog = new Dialog(act, R.style.community_query_dialog);
        params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.addContentView(view,params);
        dialog.setCancelable(true);
        // The dialog is shown here, inside the constructor, so show() is needed only to redisplay
        // it after dialogMiss().
        dialog.show();
        // Reads the window's width and height attributes after show and passes the same values
        // back through setLayout.
        int wighth = dialog.getWindow().getAttributes().width;
        int height = dialog.getWindow().getAttributes().height;
        dialog.getWindow().setLayout(wighth, height);
    }
    /**
     * @description 设置是否显示取消按钮
     */
    public void isshowCancel(boolean isshow){
        // Defaults to GONE, so passing false removes the Cancel button from the layout rather than
        // leaving an empty gap.
        int showpare = View.GONE;
        if(isshow){
            showpare = View.VISIBLE;
        }
        if (null != dialog_box_cancel) {
            dialog_box_cancel.setVisibility(showpare);
        }
    }
    /**
     * @description  设置显示的提示
     * @method_name setEdithint
     * @param hint 
     * @return_type void
     */
    public void setEdithint(String hint){
        if(dialog_box_input != null){
            dialog_box_input.setHint(hint);
        }
    }
    /**
     * @description  设置取消的显示
     * @method_name setCancelText
     * @param cancel
     * @return_type void
     */
    public void setCancelText(String cancel){
        if(dialog_box_cancel != null){
            dialog_box_cancel.setText(cancel);
        }
    }
    
    /**
     * @description  显示对话框
     * @method_name show
     * @return_type void
     */
    public void show(){
        dialog.show();
    }
    /**
     * @description 设置确定按钮的内容
     * @method_name setOkText
     * @param ok
     * @return_type void
     */
    public void setOkText(String ok){
        if (dialog_box_ok != null) {
            dialog_box_ok.setText(ok);
        }
    }
    /**
     * @description  设置标题
     * @method_name setTitle
     * @param title 
     * @return_type void
     */
    public void setTitle(String title){
        
        if (dialog_box_title != null) {
            dialog_box_title.setText(title);
        }
    }
    /**
     * @description  获取选择的是正式，还是实习
     * @method_name gettyped
     * @return 1 正式  2 实习
     * @return_type int
     */
    public int gettyped(){
        
        return type;
    }
    /**
     * @description  取消对话框
     * @method_name dialogMiss
     * @return_type void
     */
    public void dialogMiss(){
        // Dismisses only when the dialog exists and is showing, so a second call, or a call after
        // the user cancelled with the back key, does nothing.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    
    /**
     * @description 输入 只允许输入数字
     * @method_name setOnlyNum
     * @return_type void
     */
    public void setOnlyNum(){
        if (dialog_box_input != null) {
            // DigitsKeyListener(false, true) allows no sign but does allow a decimal point, so the
            // box accepts input such as 12.5 and rejects letters and a minus sign.
            dialog_box_input.setKeyListener(new DigitsKeyListener(false, true));
        }
    }
}
