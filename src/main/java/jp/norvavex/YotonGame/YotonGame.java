/*
 * Runs the game engine activity and the Java code it needs around it. onCreate stores the activity
 * in static fields, binds the in-app billing service and attaches a bottom banner. The static
 * methods read those fields, so none of them may run before onCreate. showDialog switches on its
 * title string to open links, share text, launch or look up another app, or ask for a review. A
 * purchase goes from requestPurchasing_Java through requestPurchasing to the store's buy flow, and
 * returns in onActivityResult, which consumes the item and calls the native onSuccess or onCancel.
 */
package jp.norvavex.YotonGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalreza.webview.AdstirWebView;
import com.android.vending.billing.IInAppBillingService;

import java.util.List;
import java.util.UUID;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.kj.a.p;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class YotonGame extends Cocos2dxActivity{
	

	private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Holds the container added by DisplayWebView; null means no ad view is attached, which
	 * DeleteWebView checks before removing anything.
	 */
	private static RelativeLayout layout_ad ;

	static {
		// Loads the native library when the class is first initialised, before any instance
		// exists, so the native methods declared below can be bound.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * The positive review button appends the package name to this static field and opens the
	 * resulting store page.
	 */
	static String forReview_url = "http://play.google.com/store/apps/details?id=";
	/**
	 * The static methods use these to reach the live activity. All three point to the same
	 * instance once onCreate has run, and they are null before that.
	 */
	private static Activity me = null;
	private static WebView webView = null;

	private static Activity mActivity = null;
	private static Context mContext = null;
	/**
	 * Set when the billing service connection completes and cleared on disconnect. The purchase
	 * code calls it directly, so it is usable only after the bind started in onCreate has
	 * connected.
	 */
	private IInAppBillingService billingService = null;
	private ServiceConnection serviceConnection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		me = this;
		mActivity = this;
		mContext = this;		
		
		// Reuses the connection object if this instance already created one.
		if( serviceConnection == null ){
			serviceConnection = new ServiceConnection() {
	 
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					billingService = IInAppBillingService.Stub.asInterface(service);
				}
	 
				@Override
				public void onServiceDisconnected(ComponentName componentName) {
					billingService = null;
				}
			};
		}	 
		// Names the store package explicitly so the bind reaches its billing service.
		// BIND_AUTO_CREATE starts the service if needed, and the connection callback later fills
		// billingService.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		
		// バナー用の親レイアウトを登録する
		RelativeLayout layout = new RelativeLayout(this);
		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(WC, WC);
		// Adds a second content layer over the engine's own view, so the banner draws on top of
		// the game instead of replacing it.
		this.addContentView(layout, layout_params);
		
		//下部に配置する広告のレイアウト
		AdstirWebView footer_view = new AdstirWebView(this, "MEDIA-XXXXXXXX", 1, 30L);
		// Pins the banner to the bottom edge of the parent layer added above.
		RelativeLayout.LayoutParams footer_param = new RelativeLayout.LayoutParams(WC, WC);
		footer_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layout.addView(footer_view, footer_param);
		
		// 初期化
		p.a(this);
	
	}

	
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	/**
	 * onSuccess receives the purchased product id and onCancel signals a purchase flow that ended
	 * without RESULT_OK; onActivityResult calls both.
	 */
	public static native void onSuccess(String ticketCode);
	public static native void onCancel();
	
    @Override
    public void showDialog(String title,String message)
    {
            // title selects the action and message carries its payload: a URL for the link cases,
            // or the text for the share cases. An unknown title does nothing, and a null title
            // would throw here.
            if (title.equals("notice_url")) {
                
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
                me.startActivity(intent);
            } else if (title.equals("twitter_url")) {
                
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
                me.startActivity(intent);
            } else if (title.equals("gamefeat_wall")) {
                
                    System.out.println("wall start");
                    GameFeatAppController.show(me);
            } else if (title.equals("kaitai_url")) {

                PackageManager pm = this.getPackageManager();

                String kaitai_package_name = "jp.norvavex.pigkaitai";
                String kaitai_class_name = kaitai_package_name + ".TitleActivity";

                try {
                    // getApplicationInfo throws when the package is not installed. Reaching the
                    // next line therefore means the app is present, and the catch opens its store
                    // page instead.
                    pm.getApplicationInfo(kaitai_package_name,
                            PackageManager.GET_META_DATA);

                    Log.i("Yoton", "Yoton Class Name : " + kaitai_class_name);
                    Intent intent = new Intent();
                    // Starts the other app's title activity in a new task, addressed explicitly by
                    // package and class.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.setClassName(kaitai_package_name, kaitai_class_name);
                    startActivity(intent);

                } catch (Exception e) {
                    Log.i("Yoton", e.getMessage());
                    
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=jp.norvavex.pigkaitai"));
                    me.startActivity(intent);
                }
                

                
            } else if ( title.equals("twitter") || title.equals("facebook") || title.equals("line") ){
            	
            	String app_url = "https://play.google.com/store/apps/details?id=jp.norvavex.YotonGame";
            	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            	intent.setType("text/plain");
            	PackageManager pm = this.getPackageManager();
            	// Lists every activity that accepts a plain-text send. Each branch below scans
            	// this list for the first package with its prefix, sends straight to that activity
            	// and returns at once.
            	List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            	try {
                	if ( title.equals("twitter") ){
    	            	for(ResolveInfo info : resInfos){
                        	String appName = info.loadLabel(pm).toString();
    	            		String pkgname = info.activityInfo.packageName;
                        	Log.i("pigorderlog", "pkgname => " + pkgname + "(" + appName + ")");
                        	if(pkgname.startsWith("com.twitter.")){
            	            	// For example, message "Hi" becomes "Hi", a space, then the store
            	            	// link. The line branch uses a newline instead of the space, and
            	            	// the facebook branch sends the link alone.
            	            	String social_message = message + " " + app_url;
            	            	String className = info.activityInfo.name;
        	            		intent.putExtra(Intent.EXTRA_TEXT, social_message);
        	            		intent.setClassName(pkgname, className);
        	            		startActivity(intent);
        	            		return;
                        	}
    	            	}
                	} else if ( title.equals("facebook") ){
        	            	for(ResolveInfo info : resInfos){
        	            		String pkgname = info.activityInfo.packageName;
        	            		if( pkgname.startsWith("com.facebook.") ){
        	            			String className = info.activityInfo.name;
            	            		intent.putExtra(Intent.EXTRA_TEXT, app_url);
            	            		intent.setClassName(pkgname, className);
                            		startActivity(intent);
            	            		return;   
        	            	    }
                		     }
                	} else if ( title.equals("line") ){
    	            	for(ResolveInfo info : resInfos){
    	            		String pkgname = info.activityInfo.packageName;
    	            		if(pkgname.startsWith("jp.naver.line.")){
        	            		String social_message = message + "\n" + app_url;
        	            		String className = info.activityInfo.name;
    	            			intent.putExtra(Intent.EXTRA_TEXT, social_message);
        	            		intent.setClassName(pkgname, className);
    	            			startActivity(intent);
    	            			return;
    	            		}
    	            	}
                	}
            	}catch(Exception e){}
            	// 通常のシェア
            	try{
	            	// Reached when no matching package was found or targeting failed. putExtra
	            	// replaces any EXTRA_TEXT set above, so only message is sent, without the
	            	// store link.
	            	intent.putExtra(Intent.EXTRA_TEXT, message);
	            	startActivity(intent);
            	}catch(Exception e){}
            } else if (title.equals("request_review")){
           	 
            	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(me);
            	// The flag persists across launches. Once the rate or decline button stores true,
            	// this branch never shows the prompt again. The later button, or dismissing the
            	// dialog, leaves it false, so the prompt returns on the next call.
            	boolean review_pass = prefs.getBoolean("review", false);
            	
            	if ( !review_pass ) {
	                 // Builds and shows the dialog on the UI thread, whichever thread called
	                 // showDialog.
	                 runOnUiThread(new Runnable() { 
	                     public void run() {
	                     	
	                    	 	try{
			           			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(me);
	    	
			           			// アラートダイアログのタイトルを設定します
			           			alertDialogBuilder.setTitle("レビューのお願い");
			           			// アラートダイアログのメッセージを設定します
			           			alertDialogBuilder.setMessage("よろしければ、このアプリの評価をおねがいします。");
			           			// アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
			           			alertDialogBuilder.setPositiveButton("評価する",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(me);
								         // commit writes the flag synchronously before the store
								         // page is opened.
								         prefs.edit().putBoolean("review", true).commit();
									        forReview_url = forReview_url + getPackageName();
			    	                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(forReview_url));
			    	                        me.startActivity(intent);	
									}
					            });
			           			// アラートダイアログの中立ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
			           			alertDialogBuilder.setNeutralButton("後で",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
					            });
			           			// アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
			           			alertDialogBuilder.setNegativeButton("評価しない",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(me);
								         prefs.edit().putBoolean("review", true).commit();
									}
					            });
			           			// アラートダイアログのキャンセルが可能かどうかを設定します
			           			alertDialogBuilder.setCancelable(true);
			           			AlertDialog alertDialog = alertDialogBuilder.create();
			           			// アラートダイアログを表示します
			           			alertDialog.show();
	                    	 	}catch(Exception e){
	                    	 		Log.e("pigorderlog", "pigorderlog:error =>" + e.getMessage());
	                    	 	}

	                     }
	                 });
                 }
            }
    }
    

    public static void func1() {
    	System.out.println("func1 call");
    }
    
    
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
	

    /**
     * Get OS Version
     */
    public static String getOSVersion() {
        // Starts from "3" as the fallback. A release such as "4.4.2" splits on dots and keeps "4",
        // and an empty first part, as from ".1", is replaced by "3" below.
        String os_v = "3";
        
        try {
        	os_v = Build.VERSION.RELEASE;
            if (os_v != null && ! os_v.equals("3")) {
                os_v = os_v.split("\\.")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if ( os_v.length() == 0){
        	os_v = "3";
        }
        
        return os_v;
    }


    /**
     * 切り抜きアプリがインストールされているかチェック
     */
    public static String isKaitai() {
        // Returns the string "yes" or "no" rather than a boolean. The lookup throws for a missing
        // package, so the catch returns the initial "no". It needs me, so onCreate must have run.
        PackageManager pm = me.getPackageManager();
        
        String kaitai_package_name = "jp.norvavex.pigkaitai";
        
        String result = "no"; 

        try {
        	
            
            pm.getApplicationInfo(kaitai_package_name, PackageManager.GET_META_DATA);
            result = "yes"; 
            
        } catch (Exception e) {
            return result;
        }
        
        return result;
    }


    /*
     * 広告表示ライブラリ
     */


    // 広告の表示
    public static void DisplayWebView(){
    	// Each call builds a new container and web view on the UI thread and stores them in the
    	// static fields, replacing the references to any earlier ones.
    	me.runOnUiThread(new Runnable() { 
            public void run() {
        		layout_ad = new RelativeLayout(me);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WC, WC);
                // params1 places both the container and, below, the web view inside it, so these
                // fixed pixel margins apply at both levels.
                params1.setMargins(95, 394, 80, 215);
                	
                me.addContentView(layout_ad, params1);
                	
                // WebViewの生成と登録
                webView = new WebView(me);
                
                // JavaScript を有効
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                    
                webView.loadUrl("http://api.game-server.example/pig/ad/nend_ad.html");
                	
                layout_ad.addView(webView, params1);
                layout_ad.setVisibility(View.VISIBLE);
   	        }
        });
    }
    

    // 広告の削除
    public static void DeleteWebView() {
    	me.runOnUiThread(new Runnable() { 
            public void run() {
            	// A call with nothing shown does nothing. After removal layout_ad is cleared, so a
            	// second call is also a no-op.
            	if( layout_ad != null ){
            		layout_ad.setVisibility(View.INVISIBLE);
            		((ViewGroup) layout_ad.getParent()).removeView(layout_ad);
            		// The web view is destroyed only after its container has been detached from
            		// the content view.
            		webView.destroy();
            		layout_ad = null;
            	}
            }
        });
    }

    /*
     * 課金用
     */
	
    public void requestPurchasing(String product_id)
    {
    	try {
    		// Uses billing API version 3 with a fixed developer payload. RESPONSE_CODE 0 means a
    		// buy intent was returned; any other code is only logged. Any exception is printed and
    		// dropped, so the native side gets no callback on those paths.
    		Bundle buy_bundle = billingService.getBuyIntent(3, getPackageName(), product_id, "inapp", "developerPayload");
    		int ret = buy_bundle.getInt("RESPONSE_CODE");
    		if( ret == 0 ){
	            PendingIntent pending_intent = buy_bundle.getParcelable("BUY_INTENT");
	            // Request code 1001 routes the store's result to onActivityResult below.
	            startIntentSenderForResult(pending_intent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
    		}else{
    		  	Log.i("BillTest", "BillTestOrder not OK ret =>" + ret);

    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestPurchasing_Java(String product_id)
    {
		((YotonGame) mActivity).requestPurchasing(product_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1001 is handled; results for other requests are ignored.
        if(requestCode == 1001) {
        	data.getIntExtra("RESPONSE_CODE", 0);
       
            if (resultCode == RESULT_OK)	{
        	    String purchase_data = data.getStringExtra("INAPP_PURCHASE_DATA");
                try {
                    // Reads productId and purchaseToken from the JSON purchase data. The token is
                    // consumed at once so the same product can be bought again, then the dialog
                    // and onSuccess follow. A parse or remote failure silently skips both.
                    JSONObject ticket = new JSONObject(purchase_data);
                    String product_id = ticket.getString("productId");
                    String purchaseToken = ticket.getString("purchaseToken");

                    billingService.consumePurchase(3, getPackageName(), purchaseToken);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    // アラートダイアログのタイトルを設定します
                    alertDialogBuilder.setTitle("ポイント購入");
                    // アラートダイアログのメッセージを設定します
                    alertDialogBuilder.setMessage(product_id + "を購入しました");

                    // アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
                    alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {

    					}
                    });
                    // アラートダイアログを表示します
                    alertDialogBuilder.show();
                    onSuccess(product_id);
                }catch(Exception e) {}
		    } else {
				// Any result other than RESULT_OK, including the user backing out, shows the
				// cancel dialog and calls onCancel.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		        // アラートダイアログのタイトルを設定します
	            alertDialogBuilder.setTitle("ポイント購入");
	            // アラートダイアログのメッセージを設定します
	            alertDialogBuilder.setMessage("購入をキャンセルしました");
	            // アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
	            alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
	            });
	            // アラートダイアログを表示します
	            alertDialogBuilder.show();
				onCancel();
			}
        }
    }
	
}
