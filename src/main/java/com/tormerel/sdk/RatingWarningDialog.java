/*
 * Shows a modal, non-cancelable dialog with an HTML warning and OK and cancel buttons, whose
 * layout and resources are looked up by name through ResourceUtil. The constructor applies window
 * settings and builds the views. The type constant picks which buttons show and the cancel label,
 * and RealNameManager.loginMode picks the button background. Clicks go to ConfirmListener and then
 * dismiss the dialog.
 */
package com.tormerel.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class RatingWarningDialog
  extends Dialog
  implements View.OnClickListener
{
  /**
   * Type values read by initViews; any other value, such as the default 0, leaves both buttons
   * visible with the layout's own text.
   */
  public static int TYPE_LOGOUT = 1;
  public static int TYPE_LOGIN = 2;
  public static int TYPE_JUVENILE_LIMIT = 3;
  public static int TYPE_JUVENILE_BAN = 4;
  public Activity activity;
  public ConfirmListener listener;
  public Button okButton;
  public Button cancelButton;
  public int type = 0;
  
  
  public RatingWarningDialog(Activity activity,int type, String content,ConfirmListener listener)
  {
    super(activity);
	// A transparent window background lets the layout's own shape show. requestWindowFeature must
	// run before setContentView, which initViews calls next.
	getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Back and outside touches do not close it; only the two buttons do.
    setCancelable(false);
    this.activity = activity;
    this.listener = listener;
    this.type = type;
    initViews(activity, content);
  }
  
  private void initViews(Context context, String content){
	  LayoutInflater inflater = LayoutInflater.from(context);
	      // Any failure while inflating or wiring views, such as an id missing from the layout, is
	      // logged and dismisses the dialog instead of crashing.
	      try{
	          int layoutId = ResourceUtil.getLayoutId(context, "rating_warning_dialog_view");
	          View rootView = inflater.inflate(layoutId, null);
	          setContentView(rootView);

			 TextView contentView = rootView.findViewById(ResourceUtil.getId(context,"rating_warn_dialog_view_content"));
			  okButton = rootView.findViewById(ResourceUtil.getId(context, "rating_warn_dialog_view_ok"));
			  okButton.setOnClickListener(this);
			  cancelButton = rootView.findViewById(ResourceUtil.getId(context, "rating_warn_dialog_view_cancel"));
			  cancelButton.setOnClickListener(this);

			  // loginMode 2 and 3 choose alternate button drawables; any other value keeps the
			  // layout's default.
			  if(RealNameManager.loginMode == 2){
				  okButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "rating_corner_button_lianyun"));
				  cancelButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "rating_corner_button_lianyun"));
			  }

			  if(RealNameManager.loginMode == 3){
				  okButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "rating_corner_button_toufan"));
				  cancelButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "rating_corner_button_toufan"));
			  }

			  // Null or empty content keeps the layout's text; otherwise the markup is rendered
			  // through Html.fromHtml.
			  if (!TextUtils.isEmpty(content)) {
				contentView.setText(Html.fromHtml(content));
			  }

			  // LOGOUT, JUVENILE_BAN and JUVENILE_LIMIT all hide OK and give cancel the
			  // logout-game label, leaving cancel as the only choice. LOGIN shows both, with the
			  // login-game label on cancel.
			  if(this.type == TYPE_LOGOUT){
				  okButton.setVisibility(View.GONE);
				  cancelButton.setText(ResourceUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
			  }
	          else if(this.type == TYPE_LOGIN){
				  okButton.setVisibility(View.VISIBLE);
				  cancelButton.setText(ResourceUtil.getStringId(context, "rating_warn_btn_text_logingame"));
			  }else if(this.type == TYPE_JUVENILE_BAN) {
			  	  okButton.setVisibility(View.GONE);
                  cancelButton.setText(ResourceUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
			  }
			  else if(this.type == TYPE_JUVENILE_LIMIT) {
				  okButton.setVisibility(View.GONE);
				  cancelButton.setText(ResourceUtil.getStringId(context, "rating_warn_btn_text_logoutgame"));
			  }


	      }catch(Exception ex){
	      	LogUtil.logDebugObject("UI hava a problem");
	          dismiss();
	      }
  }

  
	/**
	 * onConfirm answers the OK button and cancel the cancel button; the dialog dismisses itself
	 * after either.
	 */
	public interface ConfirmListener{
		void onConfirm();
		void cancel();
	}

	@Override
	public void onClick(View view) {
		// Ids are looked up by name again at click time and compared with the clicked view;
		// listener must not be null.
		if(view.getId() == ResourceUtil.getId(getContext(),"rating_warn_dialog_view_ok")){
			listener.onConfirm();
			dismiss();
		}else if(view.getId() == ResourceUtil.getId(getContext(),"rating_warn_dialog_view_cancel")){
			listener.cancel();
			dismiss();
		}
	}
	}
