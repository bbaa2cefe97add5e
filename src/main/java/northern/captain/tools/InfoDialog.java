/*
 * Single-button message dialog whose content is built in onCreate from values stored beforehand:
 * the title resource id, the message text, and the OK handler with its label. These setters
 * therefore need to run before the first show. The static field current points at the dialog on
 * screen; show sets it and hide or dismiss clear it. The back button is ignored.
 */
package northern.captain.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.pro.R;

/**
 * The program's own styled text dialog 
 */
public final class InfoDialog extends Dialog{
	/**
	 * Only one dialog is tracked; showing a second one overwrites the reference to the first.
	 */
	public static Dialog current=null;	
	private int titleRes=0;
	private int okLabelRes;
	private View.OnClickListener okListener;
	private String message;

	public InfoDialog(Context context){
		super(context);
	}
	
	public final void setOkListener(View.OnClickListener listener){
		this.okLabelRes=R.string.okLbl;
		this.okListener=listener;
	}
	
	public final void setMessage(String message){
		this.message=message;
	}
	
	@Override
	public final void dismiss(){
		current=null;
		super.dismiss();
	}
	
	@Override
	public final void hide(){
		current=null;
		super.hide();
	}
	
	@Override
	public final void onBackPressed(){
// The back button is ignored.
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_dialog);		
		Button b=(Button)findViewById(R.id.infoDlgBut);
		b.setOnClickListener(okListener);
		b.setText(okLabelRes);
		b.setTypeface(SeabattleNC.instance().mainTypeface);
		TextView tx=(TextView)findViewById(R.id.infoDlgTitle);
		tx.setText(titleRes);
		tx.setTypeface(SeabattleNC.instance().mainTypeface);
		tx=(TextView)findViewById(R.id.infoDlgText);
		tx.setText(message);
		tx.setTypeface(SeabattleNC.instance().mainTypeface);
	}
	
	/**
	 * Stores the id instead of setting a window title, since onCreate removes the title bar and
	 * puts the text into infoDlgTitle.
	 */
	@Override
	public final void setTitle(int titleResId){
		this.titleRes=titleResId;
	}
	
	@Override
	public final void show(){
		current=this;
		super.show();
	}
}
