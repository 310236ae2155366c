/*
 * Builds a dialog with a title, up to three text inputs, an optional hint line (tishi), and OK and
 * Cancel buttons, and shows it when it is constructed. The constructor inflates the layout, fills
 * the widget fields, creates and shows the Dialog, wires the buttons, and then applies default
 * texts. OK hands only the first input's text to the registered OnDialogBoxButtonClick. The caller
 * pulls the second and third inputs through getTwoEdit() and getThreeEdit(). The setTwoEdit and
 * setThreeEdit hint setters also make those boxes visible. Neither button closes the dialog;
 * dialogMiss() does.
 */
package com.solrano.sqlt;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * @description 带编辑框的对话框
 */
public class DialogBoxHaveEdit {
    private Activity act;
    private View view;
    private TextView dialog_box_title;
    private EditText dialog_box_input;
    private Button dialog_box_cancel; 
    private Button dialog_box_ok;
    private Dialog dialog;
    private ViewGroup.LayoutParams params;
    /**
     * Hidden in initView and made visible only by setTishi or settishiSee.
     */
    private TextView tishi;  //提示内容，默认不显示
    private EditText dialog_box_input2;
    private EditText dialog_box_input3;
    /**
     * @description  设置监听接口
     * @method_name setListener
     * @param listener
     * @return_type void
     */
    public void setListener(OnDialogBoxButtonClick listener) {
        // A single listener is held; a later call replaces it, and with none set the buttons do
        // nothing.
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
    public DialogBoxHaveEdit(Activity _act) {
        this(_act, "提示信息");
    }
    /**
     * @description 创建并显示对话框
     * @param _act 
     */
    public DialogBoxHaveEdit(Activity _act, String _message) {
        this.act = _act;
        // Inflated with a null parent; initDialog supplies MATCH_PARENT params when it attaches
        // the view to the dialog.
        view = LayoutInflater.from(act).inflate(R.layout.new_tips_setup_other, null);
        // initView must run before initDialog and initEvent, which use the fields it sets. The
        // dialog is visible before the click handlers exist.
        initView();
        initDialog();
        initEvent();
        // 设置默认值
        this.setEdithint("提示");
        this.setCancelText("取消");
        this.setOkText("确定");
        this.setTitle("提示");
    }

    private void initView() {
        dialog_box_input3 = (EditText) view.findViewById(R.id.ace_edit_customer_dialog_content3);
        dialog_box_title = (TextView) view.findViewById(R.id.ace_list_customer_dialog_title);
        dialog_box_cancel = (Button) view.findViewById(R.id.ace_white_dialog_negative_btn);
        dialog_box_ok = (Button) view.findViewById(R.id.ace_white_dialog_positive_btn);
        dialog_box_input = (EditText) view.findViewById(R.id.ace_edit_customer_dialog_content);
        tishi = (TextView) view.findViewById(R.id.ace_edit_customer_dialog_tishi);
        dialog_box_input2 = (EditText) view.findViewById(R.id.ace_edit_customer_dialog_content2);
        // tishi is used here without a null check, so the layout must contain that ID, or
        // construction fails.
        tishi.setVisibility(View.GONE);//设置不显示的
    }

    private void initEvent() {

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
                        // Starts as an empty string, so onOk receives "" rather than null when the
                        // first input is missing from the layout.
                        String value = "";
                        if(dialog_box_input != null){
                            value = dialog_box_input.getText().toString();
                        }
                        listener.onOk(value);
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
        // Shown inside the constructor, so show() is only needed to bring the dialog back after
        // dialogMiss().
        dialog.show();
        // Re-applies the window's own width and height attributes, read after show, through
        // setLayout.
        int wighth = dialog.getWindow().getAttributes().width;
        int height = dialog.getWindow().getAttributes().height;
        dialog.getWindow().setLayout(wighth, height);
    }
    /**
     * @description 显示那个提示
     */
    public void settishiSee(){
        // No null check here, unlike setTishi, which checks tishi first and then calls this
        // method.
        tishi.setVisibility(View.VISIBLE);
    }
    /**
     * @description 设置是否显示取消按钮
     */
    public void isshowCancel(boolean isshow){
        // GONE by default, so false removes the Cancel button from the layout entirely.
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
     * @description 设置第一个编辑框的直接显示文字
     */
    public void setEdittext(String hint){
        // Sets real text rather than a hint, so if the user leaves it untouched, this text is what
        // OK passes to onOk.
        if(dialog_box_input != null){
            dialog_box_input.setText(hint);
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
     * @description 设置提示内容并显示
     */
    public void setTishi(String content){
        // Sets the text and then reveals the line. When tishi is null, nothing happens and the
        // line stays hidden.
        if(tishi != null){
            tishi.setText(content);
            settishiSee();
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
     * @description 获取第二个编辑框输入的文字
     *
     */
    public String getTwoEdit(){
        // Returns null only when the second box is missing from the layout. Otherwise it returns
        // the text, which may be "", so callers must handle both cases.
        String text = null;
        if (dialog_box_input2 != null) {
            text = dialog_box_input2.getText().toString();
        }
        return text;
    }
    /**
     * @description  设置第2个编辑框的提示文字
     */
    public void setTwoEdit(String stre){

        if (dialog_box_input2 != null) {
            // Making the box visible together with setting its hint means calling this method is
            // how the second box is shown.
            dialog_box_input2.setVisibility(View.VISIBLE);
            dialog_box_input2.setHint(stre);
        }
    }
    /**
     * @description  设置第二个编辑框的字数限制
     */
    public void setTwoEditZiShu(int max){
        if (dialog_box_input2 != null) {
            // setFilters replaces the whole filter array, so any earlier filters on this box are
            // dropped. With max 10, typing an 11th character is rejected.
            InputFilter[] filter = {new InputFilter.LengthFilter(max)};
            dialog_box_input2.setFilters(filter);
        }
    }
    /**
     * @description  获取第三个输入内容
     */
    public String getThreeEdit(){
        // Same contract as getTwoEdit: null when the third box is absent, otherwise its text,
        // possibly empty.
        String stre = null;
        if (dialog_box_input3 != null) {
            stre = dialog_box_input3.getText().toString();
        }
        return stre;
    }
    /**
     * @description  设置第3个编辑框的提示文字
     */
    public void setThreeEdit(String stre){
        if (dialog_box_input3 != null) {
            // Like setTwoEdit, this reveals the third box as well as setting its hint.
            dialog_box_input3.setVisibility(View.VISIBLE);
            dialog_box_input3.setHint(stre);
        }
    }
    /**
     * @description 第三个编辑框输入只为数字
     */
    public void setThreeOnlyNum(){
        if(dialog_box_input3 != null){
            // No sign is allowed but a decimal point is, so "3.5" is accepted and "-3" is not.
            dialog_box_input3.setKeyListener(new DigitsKeyListener(false, true));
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
     * @description  取消对话框
     * @method_name dialogMiss
     * @return_type void
     */
    public void dialogMiss(){
        // Dismisses only a showing dialog, so repeated calls do nothing.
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
            dialog_box_input.setKeyListener(new DigitsKeyListener(false, true));
        }
    }
    /**
     * @description 隐藏第一个编辑框
     */
    public void setOneEditeGone(){
        // Not null-checked. OK still reads and reports this box's text while it is hidden.
        dialog_box_input.setVisibility(View.GONE);
    }
}
