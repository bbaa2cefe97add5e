/*
 * Profile screen for a sailor. onEnter builds the views around either a blank new profile or the
 * registry entry for context.name. The OK and Cancel buttons fade the layout out before SaveTask
 * or CancelTask runs, and both read nameField, isNew, originalName, profile and avatarGallery
 * directly. Import and export check the name and network, then send a JSON request through the
 * listener given to setListener. The shared connection answers through onJsonReceived, onText and
 * onFailure, which update the profile and the progress view.
 */
package northern.captain.seabattle.pro.webrival;

import android.text.InputFilter;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import northern.captain.seabattle.BoardSwapState;
import northern.captain.seabattle.game.FieldLayout;
import northern.captain.seabattle.game.GameException;
import northern.captain.seabattle.game.PlayerProfile;
import northern.captain.seabattle.game.PlayerRegistry;
import northern.captain.seabattle.game.ResponseListener;
import northern.captain.seabattle.pro.PinDialog;
import northern.captain.seabattle.pro.PinEnterDialog;
import northern.captain.seabattle.pro.R;
import northern.captain.seabattle.screens.PanelBase;
import northern.captain.seabattle.screens.SessionEvent;
import northern.captain.seabattle.screens.StateController;
import northern.captain.seabattle.server.BaseConnection;
import northern.captain.tools.ButtonAnimator;
import northern.captain.tools.MessageView;
import northern.captain.tools.ProgressDialogHelper;
import northern.captain.tools.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class SailorProfilePage extends PanelBase implements ResponseListener {
	/**
	 * Shared connection from BaseConnection.getInstance. It is set back to null after a
	 * GameException, so the next import or export fetches it again.
	 */
	BaseConnection connection;
	private ResponseListener listener;	
	MessageView progressView;	
	private GameRowAdapter valueAdapter;
	private FlagGalleryAdapter galleryAdapter;
	private ButtonAnimator animator;
	ViewGroup layout;
	EditText nameField;
	/**
	 * Name the profile had on entry or after an import; SaveTask compares the edited name with it
	 * to decide whether to rename.
	 */
	String originalName;
	PlayerProfile profile;
	/**
	 * True when the page started without a name and holds a blank profile that has not been added
	 * to the registry.
	 */
	boolean isNew=false;
	/**
	 * Failures since the current import or export began; reset at each request, so onFailure's
	 * bracketed count starts at 1.
	 */
	int retryCount=0;
	Gallery avatarGallery;	
	int[] sizes;
	
	public SailorProfilePage(StateController controller, BoardSwapState context) {
		super(controller, context);
		animator=new ButtonAnimator(this.game);
		animator.reset();		
		animator.loadScaleUpAnimation();
		animator.loadScaleDownAnimation();		
		animator.setHighlightAnimation(R.anim.hide_me);	
		animator.loadPressAnimations(R.anim.run_away,2);	
		animator.loadEntranceAnimations(R.anim.show_me_left_right,2);		
		
		progressView=new ProgressDialogHelper(this.game,new CancelDialogListener(this));
		// Size values for the avatar gallery, scaled in place when FieldLayout reports that
		// scaling is needed.
		sizes=this.game.getResources().getIntArray(R.array.sailor_gal_wh);
		FieldLayout fl=new FieldLayout(this.game);		
		if(!(fl.needScale==0)){
			for(int i=0;i<sizes.length;i++){
				sizes[i]=fl.scaleValue(sizes[i]);
			}		
		}	
	}
	
	/**
	 * Fills the gallery and labels from the current profile. Called from onEnter and again after
	 * an import replaces profile; valueAdapter must already exist.
	 */
	private void setupViews(){
		avatarGallery=(Gallery)game.findViewById(R.id.sailorProGallery);					
		galleryAdapter=new FlagGalleryAdapter(this,game);
		avatarGallery.setAdapter(galleryAdapter);
		// friendCode serves as the gallery index, and SaveTask writes the selected position back
		// into it.
		avatarGallery.setSelection(profile.friendCode);
		avatarGallery.setOnItemSelectedListener(new SailorSelectListener(this));
		TextView tx;
		tx=(TextView) game.findViewById(R.id.sailorProRankLbl);
		tx.setTypeface(game.mainTypeface);
		tx.setText(profile.getRankTitle());
		tx=(TextView) game.findViewById(R.id.sailorProSt);
		tx.setTypeface(game.mainTypeface);	
		tx=(TextView) game.findViewById(R.id.sailProNavyNameLbl);
		tx.setTypeface(game.secondaryTypeface);
		tx=(TextView) game.findViewById(R.id.sailorProStarsVal);
		tx.setTypeface(game.mainTypeface);
		tx.setText(profile.describeRank());
		tx=(TextView) game.findViewById(R.id.sailorProLv);
		tx.setTypeface(game.mainTypeface);
		tx=(TextView) game.findViewById(R.id.sailorProLv2);
		tx.setTypeface(game.mainTypeface);
		valueAdapter.bindRows(profile);
	}
	
	/**
	 * Requests the profile stored on the server under the entered name and PIN.
	 */
	void importProfile(int pin){
		// The text in the field is sent, not the stored profile name, so an unsaved edit is what
		// the server looks up.
		String name=nameField.getText().toString().trim();
		if(name.length()==0){
			ToastManager.showToast(Toast.LENGTH_LONG,R.string.errZeroPlayerName,true);
		}else{
			int error=BaseConnection.checkNetwork(game);
			if(error!=0){
				ToastManager.showToast(Toast.LENGTH_LONG,error,true);
			}else{
				progressView.setMessageRes(R.string.remConnectiing);
				retryCount=0;
				if(connection==null){
					connection=BaseConnection.getInstance();
				}
				connection.setListener(this);
				connection.connect();
				JSONObject json=new JSONObject();
				try{
					json.put("type","uimp");
					json.put("name",name);
					json.put("pin",pin);
				}catch(JSONException ex){
					ToastManager.showToast(Toast.LENGTH_LONG,R.string.remCantConnect,false);
					return;
				}
				// The request goes to the listener set through setListener, and the reply arrives
				// later at onJsonReceived as a uimpres message.
				onJsonResponse(json);
			}
		}
	}
	
	/**
	 * Asks for the PIN before importing a profile.
	 */
	void showImportDialog(){
		// Uses the same name and network checks as importProfile, so the PIN dialog opens only
		// when a request could be sent.
		if(nameField.getText().toString().trim().length()==0){
			ToastManager.showToast(Toast.LENGTH_LONG,R.string.errZeroPlayerName,true);
		}else{
			int error=BaseConnection.checkNetwork(game);
			if(error!=0){
				ToastManager.showToast(Toast.LENGTH_LONG,error,true);
			}else{
				PinEnterDialog dlg=new PinEnterDialog(game);
				dlg.setListener(new ImportPinListener(this));
				dlg.show();
			}
		}
	}
	
	/**
	 * Sends the current profile to the server.
	 */
	void exportProfile(){
		if(nameField.getText().toString().trim().length()==0){
			ToastManager.showToast(Toast.LENGTH_LONG,R.string.errZeroPlayerName,true);
		}else{
			int error=BaseConnection.checkNetwork(game);
			if(error!=0){
				ToastManager.showToast(Toast.LENGTH_LONG,error,true);
			}else{
				progressView.setMessageRes(R.string.remConnectiing);
				retryCount=0;
				if(connection==null){
					connection=BaseConnection.getInstance();
				}
				connection.setListener(this);
				connection.connect();
				JSONObject json=new JSONObject();
				try{
					json.put("type","uexp");
					// The whole profile goes out, and the uexpres reply supplies the numeric id
					// and PIN that onJsonReceived stores.
					json.put("u",profile.toJson());
				}catch(JSONException ex){
					ToastManager.showToast(Toast.LENGTH_LONG,R.string.remCantConnect,false);
					return;
				}
				onJsonResponse(json);
			}
		}
	}
	
	@Override
	public final void onSuccess(Object result) {		
// Not used
	}

	@Override
	public final void setListener(ResponseListener listener) {
		this.listener=listener;		
	}
	
	@Override
	public final void onEnter(SessionEvent se) {
		// Each entry takes the current shared instance and registers this page again, because
		// onLeave detaches it.
		connection=BaseConnection.getInstance();
		connection.setListener(this);
		this.game.setContentView(R.layout.sailor_profile);
		layout=(ViewGroup)game.findViewById(R.id.sailorProfileMainLayout);
		animator.clearButtons();
		animator.addButton(R.id.sailProOK, new OkClickListener(this));
		animator.addButton(R.id.sailProCancel, new ProfileCancelClickListener(this));
		nameField=(EditText)game.findViewById(R.id.nameEdit);
		nameField.setText(this.context.name);
		AsciiInputFilter lt=new AsciiInputFilter(this);
    	// Names are limited to 14 characters and must pass AsciiInputFilter.
    	nameField.setFilters(new InputFilter[]{lt,new InputFilter.LengthFilter(14)});
		// No name means a new player: a blank profile, focus on the field and the keyboard shown.
		// Otherwise the registry entry for the name is loaded.
		if(context.name==null || context.name.length()==0){
			nameField.requestFocus();
			profile=new PlayerProfile("");
			isNew=true;
			this.game.toggleKeyboard(layout);				
		}else{
			profile=(PlayerProfile)PlayerRegistry.getInstance().getOrCreate(this.context.name);
			isNew=false;
			originalName=this.context.name;
		}
		ListView lv=(ListView)game.findViewById(R.id.sailorProValList);
		valueAdapter=new GameRowAdapter(this,game);
		lv.setAdapter(valueAdapter);
		this.setupViews();		
		Button b=(Button)game.findViewById(R.id.sailProOK);
		b.setTypeface(game.mainTypeface);
		b=(Button)game.findViewById(R.id.sailProCancel);
		b.setTypeface(game.mainTypeface);
		b=(Button)game.findViewById(R.id.sailProImp);
		// Import and export use plain click listeners rather than the animator, so they act at
		// once without a fade-out.
		b.setOnClickListener(new ImportClickListener(this));
		b=(Button)game.findViewById(R.id.sailProExp);
		b.setOnClickListener(new ExportClickListener(this));
		Animation a=AnimationUtils.loadAnimation(game, R.anim.fade_in);
		// A delay of 0 fades all children of the layout in together; the animator's button
		// animations are then started with an offset of 300.
		LayoutAnimationController lac=new LayoutAnimationController(a, 0);
		layout.setLayoutAnimation(lac);
		layout.startLayoutAnimation();
		animator.startOffsetAnimations(300);
	}
	
	@Override
	public final void onJsonReceived(JSONObject json) {
		try{
			if(json.has("type")){				
				if(json.getString("type").equals("uexpres")){
					progressView.hide();
					// An export reply gives the profile its server-assigned id and PIN, and the
					// PIN is shown in a PinDialog.
					int id=json.getInt("id");
					profile.numericId=id;
					int pin=json.getInt("pin");
					profile.pinCode=pin;
					PinDialog pd=new PinDialog(game,pin);
					pd.show();
				}
				if(json.getString("type").equals("uimpres")){
					progressView.hide();
					// A uimpres reply without "u" means the name and PIN matched no profile.
					if(!json.has("u")){
						ToastManager.showToast(Toast.LENGTH_LONG,R.string.wrongPinOrUser,true);
					}else{ 					
						// The imported profile replaces the current one. originalName and
						// context.name take its name so that a later SaveTask sees an existing,
						// unchanged name, and the registry is saved at once.
						profile=new PlayerProfile("null");
						profile.fromJson(json.getJSONObject("u"));
						PlayerRegistry.getInstance().addProfile(profile);
						isNew=false;
						originalName=profile.name;
						context.name=originalName;						
						setupViews();
						PlayerRegistry.getInstance().save(null);
					}					
				}
			}
		}catch(JSONException ex){
		}
	}
	
	@Override
	public final void onText(String msg) {
		progressView.showMessage(msg);		
	}

	@Override
	public final void onFailure(Exception cause, String msg) {
		// A GameException ends the request: the progress view closes and the shared connection is
		// released. Any other failure only raises retryCount, shown as "msg [2]" on the second
		// failure.
		if(cause instanceof GameException){			
			progressView.hide();
			ToastManager.showText(cause.getMessage(), true);
			if(connection!=null){
				BaseConnection.release();
				connection=null;
			}
			return;
		}else{
			retryCount++;
			progressView.showMessage(msg+" ["+retryCount+"]");
		}		
	}

	@Override
	public final void onLeave(SessionEvent se) {		
		layout=null;
		avatarGallery=null;
		animator.clearButtons();
		valueAdapter=null;
		// Detaching the listener keeps late replies from reaching a page whose views have been
		// dropped; the connection is not released here.
		if(connection!=null){
			connection.setListener(null);
		}
	}

	@Override
	public final void onJsonResponse(JSONObject json) {
		// Outgoing requests from importProfile and exportProfile pass through here to the listener
		// given to setListener.
		this.listener.onJsonResponse(json);		
	}

	@Override
	public final void onComplete() {
// Not used		
	}

}
