/*
 * Shows a rotating banner of stored ads with a close button, configured from manifest meta-data
 * or, in virtual mode, from fixed values. The constructor registers getImageLoadDone under
 * HandlerManager.adviewHandler, packs the settings into an Intent for ServiceSample, and starts
 * that service when it is not running, the SD card is mounted and the required network is up.
 * Message 0 on that handler loads items from AdShowDBQuery, animates the view in, stops the
 * service and starts a scheduler. Every 10 seconds ScrollTask advances currentItem and wakes the
 * inner handler, which either slides in the next image or runs a two-stage 3D flip.
 */
package com.seltanor.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltanor.bean.AdItem;
import com.seltanor.db.AdShowDBQuery;
import com.seltanor.netimage.NetImageView;
import com.seltanor.service.ServiceSample;
import com.seltanor.tools.GetResolution;
import com.seltanor.tools.HandlerManager;
import com.seltanor.tools.InternetPresent;
import com.seltanor.tools.NumCores;
import com.seltanor.tools.Rotate3d;
import com.seltanor.tools.SDCardMounted;
import com.seltanor.util.AdSize;
import com.seltanor.util.ForAnimation;
import com.seltanor.util.MyConstant;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdView extends RelativeLayout{
	private NetImageView adImageView;
	private NetImageView bt_close;
	private ArrayList<AdItem> aditems;
	private Context context;
	private Bitmap bm;
	/**
	 * The core count picks the transition in the inner handler: one core gets a random slide, more
	 * cores get the 3D flip.
	 */
	int numCores=NumCores.getNumCores();
	/**
	 * Static, so every AdView instance shares it; it is rebuilt before each use.
	 */
	public static AnimationSet animationSet = null;
	private int closewidth,closeheight;
	/**
	 * Starting at -1 makes the first ScrollTask tick select index 0.
	 */
	private int currentItem = -1;
	private ScheduledExecutorService scheduledExecutorService;
	private int screenWidth = 0;
	private Intent intent;
	private static final int ID_IMAGEVIEW = 1;
    private static final int ID_CLOSE = 2;
	String mid="",area="",cid="",fields="",of="",ot="";
	/**
	 * These defaults stay in virtual mode; otherwise each value is overwritten from meta-data,
	 * where Bundle.getInt yields 0 for an absent key.
	 */
	int ad,valid,page=1,pagesize=10; 
	private int width;
	private int height;
    
	/**
	 * Message codes: 0 shows the banner, 1 is forwarded as 0 through HandlerManager, and 2 hides
	 * the view and stops rotation.
	 */
	public Handler getImageLoadDone = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				// Repeated 0 messages do nothing once the banner is visible, so the scheduler is
				// not started twice.
				if(AdView.this.getVisibility()!=View.VISIBLE){
					addViewStartInit();
					// With an empty table the view stays hidden and the service is not stopped
					// here.
					if(aditems.size() > 0) {
						AdView.this.invalidate();
						animationSet = new AnimationSet(true);
						ForAnimation.uptodownAnimation();
						animationSet.addAnimation(ForAnimation.animation_alpha);
				 		animationSet.addAnimation(ForAnimation.animation_scale);
				 		animationSet.addAnimation(ForAnimation.animation_translate);
						setAnimation(animationSet);
						setVisibility(View.VISIBLE);
						// The first rotation tick comes one second after the banner appears.
						startscheduledExecutorService();
						context.stopService(intent);
					}
				}
			}else if(msg.what==1){
				HandlerManager.sendMessage(HandlerManager.adviewHandler,0);
				}else if(msg.what==2){
				        setVisibility(View.GONE);
				        if(scheduledExecutorService!=null){  //广告还没显示时没有轮播
				        	scheduledExecutorService.shutdown();
				        }
			         }
			
		}
	};
	
	public AdView(final Context context, AdSize size, Boolean virtual) {

		super(context);
		this.context=context;
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			
		}
		// Virtual mode sets only mid and fields, so width and height remain 0.
		if(virtual){
			mid="YOUR_MEDIA_ID";
			fields="promotion_id,image_src,link";
		}else {
		mid=appInfo.metaData.getString("mid");
		ad=appInfo.metaData.getInt("ad");
		valid=appInfo.metaData.getInt("valid");
		area=appInfo.metaData.getString("area");
		cid=appInfo.metaData.getString("cid");
		fields=appInfo.metaData.getString("fields");
		page=appInfo.metaData.getInt("page");
		pagesize=appInfo.metaData.getInt("pagesize");
		of=appInfo.metaData.getString("of");
		ot=appInfo.metaData.getString("ot");
		width=appInfo.metaData.getInt("w");
		height=appInfo.metaData.getInt("h");
		}
			// Kept as the start offset for the right-to-left slide.
			screenWidth=GetResolution.setResolution(context).getWidth();
             HandlerManager.registerHandler(HandlerManager.adviewHandler, getImageLoadDone);
    	
		adImageView = new NetImageView(context);
		this.setLayoutParams(new LayoutParams(width, height));
		adImageView.setId(ID_IMAGEVIEW);
		adImageView.setClickable(true);
		adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		bt_close = new NetImageView(context);
		bt_close.setId(ID_CLOSE);
		String closeImageUrl="http://www.haosucai.com/uploads/allimg/110325/210T941L-44.png";
		bt_close.setImageUrl(closeImageUrl, MyConstant.AD_SHOW_VIEW_CLOSE);
		
		// Close-button size follows the banner size: 320x50 gives 20, 480x80 gives 35, 728x100
		// gives 40, and 728x90 fails every test because its height is not above 90, so it gets 30.
		if(width<=320&&height<=50){
			closewidth=20;
			closeheight=20;
		}
		else if(width<=540&&width>320&&height>50&&height<=90){
			closewidth=35;
			closeheight=35;
		}
		else if(width>540&&height>90){
			closewidth=40;
			closeheight=40;
		}
		else {
			closewidth=30;
			closeheight=30;
		}
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(closewidth, closeheight);  
        // Pins the button to the image's right edge; RelativeLayout keeps it at the top by
        // default.
        lp.addRule(RelativeLayout.ALIGN_RIGHT,ID_IMAGEVIEW);  
        bt_close.setClickable(true);
        bt_close.setOnClickListener(new OnClickListener() {
         
         @Override
         public void onClick(View v) {
        	 // Closing stops rotation and hides the banner; nothing in this class shows it again
        	 // except a later message 0.
        	 scheduledExecutorService.shutdown();
            AdView.this.setVisibility(View.GONE);
         
        }		
        });
        
		addView(adImageView);
		addView(bt_close,lp);
		
     intent = new Intent(context, ServiceSample.class);
		intent.putExtra("mid", mid);
		intent.putExtra("ad", ad);
		intent.putExtra("valid", valid);
		intent.putExtra("area", area);
		intent.putExtra("cid", cid);
		intent.putExtra("fields", fields);
		intent.putExtra("page", page);
		intent.putExtra("pagesize", pagesize);
		intent.putExtra("of", of);
		intent.putExtra("ot", ot);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
	
		// Stays hidden until message 0 has loaded items.
		this.setVisibility(View.GONE);
		// When either check fails, neither the service nor the delayed message is started.
		if(!isMyServiceRunning()&&SDCardMounted.isSDCardMounted()){
			if(hasRequiredNetwork(virtual)){
		context.startService(intent);
			}
			else{
				// Without the required network, waits 5 seconds and then sends message 0 so the
				// banner can show items already stored.
				new Thread(new Runnable() {

					@Override
					public void run() {
				   		try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();   
							}   
				    	
				   		HandlerManager.sendMessage(HandlerManager.adviewHandler,0);
				   		}
				   }).start();
		       }
			}
		}
	 /**
	  * 判断是否有网络
	  */
private Boolean hasRequiredNetwork(Boolean virtual){
	// Virtual mode accepts any connection; real mode requires Wi-Fi.
	Boolean isTrue;	
	if(virtual)
		{
		isTrue=InternetPresent.isInternetPresent(context);
		}
	else
		{
		isTrue=InternetPresent.isWiFiActive(context);
		}
     return isTrue;
		}
	
	private void startscheduledExecutorService() {
		// A single thread keeps ticks from overlapping; each call creates a new executor.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		this.scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);
	}
	
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = width / 2.0f;
		final float centerY = height / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
	  	 final Rotate3d rotation =new Rotate3d(start, end,centerX, centerY, 310.0f, true);
		// This is the first half, 0 to 90 degrees over 500 ms, accelerating until the image is
		// edge-on; DisplayNextView then starts the second half.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		 rotation.setAnimationListener(new DisplayNextView(position));
		startAnimation(rotation);
	}
	
	
/**
 * 判断是否有service在执行
 * @return
 */
private boolean isMyServiceRunning() {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
    	
        // Matches on class name against every running service the system reports.
        if (ServiceSample.class.getName().equals(service.service.getClassName())) {
        	
            return true;
        }
    }
    return false;
}
	
/**
 * 读取广告数据并为imageview添加点击事件
 */
	
	private void addViewStartInit() {
		AdShowDBQuery adDB=new AdShowDBQuery(context);
		// Items are reloaded each time message 0 is handled, and the click listener reads
		// whichever item currentItem points at.
		aditems=adDB.findAllAdItem();
		adImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String url=aditems.get(currentItem).getLink();
				// Items with a null or empty link ignore clicks.
				if(url!=null&&!url.equals("")){
					Intent intent=new Intent();
				    intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					context.startActivity(intent);
				}
		}
		});
	}

/**
 * 监听动画的执行状态
 *
 */
private final class DisplayNextView implements Animation.AnimationListener {
	private final int mPosition;

	private DisplayNextView(int position) {
		mPosition = position;
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * While the image is edge-on, it queues the second half and loads the image for mPosition so
	 * the swap is hidden.
	 */
	public void onAnimationEnd(Animation animation) {
		AdView.this.post(new SwapViews(mPosition));
		adImageView.setImageUrl(aditems.get(mPosition).getImage_src(), MyConstant.AD_SHOW_VIEW);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
// 翻转动画的后半段
private final class SwapViews implements Runnable {
	private final int mPosition;

	public SwapViews(int position) {
		mPosition = position;
	}

	public void run() {
		final float centerX = width / 2.0f;
		final float centerY = height / 2.0f;
		Rotate3d rotation;

		// ScrollTask only produces indexes of 0 or more, so it turns 270 to 360 to finish the
		// flip; the else branch hides the image and turns back from 90 to 0.
		if (mPosition > -1) {
			adImageView.setVisibility(View.VISIBLE);
			adImageView.requestFocus();

			rotation = new Rotate3d(270, 360, centerX, centerY, 310.0f, false);
		} else {
			adImageView.setVisibility(View.GONE);
			rotation = new Rotate3d(90, 0, centerX, centerY, 310.0f, false);
		}

		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());

		startAnimation(rotation);
	}
}


private class ScrollTask implements Runnable {
	   
    public void run() {
    	// Wraps the index: with 3 items, -1 steps through 0, 1, 2 and back to 0.
    	currentItem = (currentItem + 1) % aditems.size();
         // This runs on the executor thread, and posting here moves the view work onto the thread
         // that created the handler.
         handler.obtainMessage().sendToTarget();
    }

}
	
	private Handler handler = new Handler() {
		
        
		public void handleMessage(Message message) {
            try {
                // The file name is the last path segment of image_src, so ".../img/b.png" is read
                // as AD_SHOW_VIEW + "/b.png".
                bm = BitmapFactory.decodeFile(MyConstant.AD_SHOW_VIEW+"/"+aditems.get(currentItem).getImage_src().substring(aditems.get(currentItem).getImage_src().lastIndexOf("/")+1));
             
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(numCores==1){     //单核情况下   翻转动画  资源消耗太大
				animationSet = new AnimationSet(true);
				Random random=new Random();
				// Picks one of four slide directions with equal chance; the bottom-up slide gets
				// an argument of 80.
				int i=random.nextInt(4);
				switch(i){
				case  0:
					ForAnimation.uptodownAnimation();
					    break;
				case  1:
					ForAnimation.downtoupAnimation(80);
				    	break;
				case  2:
					ForAnimation.lefttorightAnimation();
				    	break;
				case  3:
					ForAnimation.righttoleftAnimation(screenWidth);
				    	break;
			}
				animationSet.addAnimation(ForAnimation.animation_alpha);
				animationSet.addAnimation(ForAnimation.animation_scale);
				animationSet.addAnimation(ForAnimation.animation_translate);
			      adImageView.setAnimation(animationSet);
			      adImageView.setImageUrl(aditems.get(currentItem).getImage_src(), MyConstant.AD_SHOW_VIEW);
			}
			else{   //多核 转动动画
			   // Starts the flip at 0 degrees; SwapViews later completes it for currentItem.
			   applyRotation(currentItem, 0, 90);
				}
		}
	};
}
