/*
 * Fetches an ad list from a remote JSON service, stores it in the adshows table and downloads each
 * ad image into the MyConstant.AD_SHOW_VIEW folder. onStart turns intent extras into URL path
 * segments and posts to delayHandler, which starts a worker thread for the request. That thread
 * calls downloadFiles, which saves the list, deletes unlisted images and posts message 1. The
 * handler then downloads the images one at a time and finally posts message 2 to notify
 * HandlerManager.adviewHandler.
 */
package com.seltanor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.seltanor.bean.AdItem;
import com.seltanor.bean.AdStatus;
import com.seltanor.db.AdShowDBQuery;
import com.seltanor.db.DBOpenHelper;
import com.seltanor.tools.ConnectionStreamTool;
import com.seltanor.tools.HandlerManager;
import com.seltanor.tools.StreamTool;
import com.seltanor.util.CreatFiles;
import com.seltanor.util.JSONUtils;
import com.seltanor.util.MyConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ServiceSample extends Service {

	final String TAG = "com.seltanor.Service";

	// 广告商会员编号
	private String mid;
	// 广告编号 非必填
	int ad;
	String forad;
	// Unix时间戳,返回小于这个时间的广告 非必填
	int valid;
	String forvalid;
	// 城市名 非必填
	String area;
	String forarea;
	// 用户想要的类型 非必填
	String cid;
	String forcid;
	// 广告要返回的字段
	/**
	 * 如果需要多个字段，请用="|" 分割 例如："promotion_name|commission|link"
	 * ptc|promotion_id|promotion_name |ctr|epc|web_name|commission|region_id |area_id|area_name |
	 * info_link|sc_link|log_link |open_date|end_date|valid_date |city|prov|ct_id|tag
	 * |end_time|
	 */
	String fields;
	// 分页查询时,第几页的数据 非必填
	int page;
	// 每页大小 非必填
	int pagesize;
	// 排序依据 非必填
	String of;
	String forof;
	// 排序方式 可选正序,asc;逆序,desc 非必填
	String ot;
	String forot;
	// 接口返回广告的宽度 非必填
	int width;
	String forwidth;
	// 接口返回广告的高度 非必填
	int height;
	String forheight;

	int MSG_UPDATE;

	private Context c;
	//返回第n页的广告数据
	private int pagenum = 1;
	String forpagenum;
	//分页广告大小
	private int pagesizenum = 10;
	String forpagesizenum;

	private ArrayList<String> urllist;   //广告图片地址列表
	private int adDataTotallength;       //广告数据总量
	private ArrayList<AdItem> aditem;    //服务接口返回的广告数据
	private AdItem adItem;
	private AdStatus adStatus;
	private AdShowDBQuery adShow;        //数据库查询对象
	private int currentPositions = 0;
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service only works when started.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		c = this;
        CreatFiles.CreatFiles();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each optional extra becomes a "name/value/" path segment, or an empty string when it is
		// absent or equals its default, so unused parameters never appear in the URL; for example,
		// area "x" gives "area/x/" and no area gives "".
		mid = intent.getStringExtra("mid");
		if (TextUtils.isEmpty(mid)) {
			mid = "19276/";
		} else {
			mid = mid + "/";
		}
		ad = intent.getIntExtra("ad", -1);
		// -1 is the getIntExtra default, so a missing extra and 0 both drop the segment.
		if (ad == -1 | ad == 0) {
			forad = "";
		} else {
			forad = "adser" + "/" + ad + "/";
		}
		valid = intent.getIntExtra("valid", 123232100);
		// The default passed to getIntExtra also serves as the "not given" marker, and so does 0.
		if (valid == 123232100 | valid == 0) {
			forvalid = "";
		} else {
			forvalid = "valid" + "/" + valid + "/";
		}

		area = intent.getStringExtra("area");
		if (TextUtils.isEmpty(area)) {
			area = "";
		} else {
			area = "area" + "/" + area + "/";
		}

		cid = intent.getStringExtra("cid");
		if (TextUtils.isEmpty(cid)) {
			cid = "";
		} else {
			cid = "cid" + "/" + cid + "/";
		}
		fields = intent.getStringExtra("fields");
		if (TextUtils.isEmpty(fields)) {
			fields = "";
		} else {
			fields = "fields" + "/" + fields + "/";
		}

		width = intent.getIntExtra("width", 0);
		height = intent.getIntExtra("height", 0);
		// Width and height are optional only when no fields were requested; with fields they are
		// always sent, so a width of 0 still yields "w/0/".
		if ("".equals(fields)) {
			if (width == 0) {
				forwidth = "";
			} else {
				forwidth = "w" + "/" + width + "/";
			}
			if (height == 0) {
				forheight = "";
			} else {
				forheight = "h" + "/" + height + "/";
			}
		} else {
			forwidth = "w" + "/" + width + "/";
			forheight = "h" + "/" + height + "/";
		}

		
		pagenum = intent.getIntExtra("page", 1);
		if (pagenum == 1) {
			forpagenum = "";
		} else {
			forpagenum = "page" + "/" + pagenum + "/";
		}
		
		pagesizenum = intent.getIntExtra("pagesize", 10);
		if (pagesizenum == 10) {
			forpagesizenum = "";
		} else {
			forpagesizenum = "pagesize" + "/" + pagesizenum + "/";
		}
		
		of = intent.getStringExtra("of");
		if (TextUtils.isEmpty(of)) {
			forof = "";
		} else {
			forof = "of" + "/" + of + "/";
		}
		ot = intent.getStringExtra("ot");
		if (TextUtils.isEmpty(ot)) {
			forot = "";
		} else {
			forot = "ot" + "/" + ot + "/";
		}
		// Message 0 starts DownADThread from the handler, so no network work happens on onStart's
		// thread.
		delayHandler.sendEmptyMessage(0);
	}
	

	/**
	 * Created during field setup on the service's main thread, so its messages run there; that is
	 * why the worker thread posts back here before AsyncTasks are started.
	 */
	private Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				new DownADThread().start(); // 开启取数据线程
				break;

			case 1:
				// Clears the rows that downloadFiles has just inserted; they come back one by one
				// in onPostExecute as each image download finishes.
				adShow.deleteTable();  //删除原来表里的数据
				new DownImgAsyncTasks().execute(urllist.get(currentPositions));
			
				break;
			case 2:
				HandlerManager.sendMessage(HandlerManager.adviewHandler, 0);
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * 直接取服务接口的数据
	 */
	private class DownADThread extends Thread {
		@Override
		public void run() {
			adItem = new AdItem();
			adStatus = new AdStatus();
			aditem = new ArrayList<AdItem>();
			adShow = new AdShowDBQuery(c);
			try {
				URL  url = new URL("http://open.adnetwork.example/api/cx/getinfo/mid/" + mid+ forad+forvalid+ area+ cid+ fields +forof
						+ forot + forpagenum +  forpagesizenum + forwidth+ forheight);
				Log.e("seltanor","下载的地址:http://open.adnetwork.example/api/cx/getinfo/mid/" + mid+ forad+forvalid+ area+   cid + fields +forof
						+ forot + forpagenum +  forpagesizenum + forwidth+ forheight);
				ConnectionStreamTool ct = new ConnectionStreamTool();
				InputStream is = ct.getInputStreamFromConn(url);
				// A null stream skips parsing and only sends message 2, which leaves aditem empty.
				if(is != null ){
					String jsonString = new String(StreamTool.readStream(is),"UTF-8");
					adStatus = JSONUtils.getStatus(jsonString);
					
					// A false status forwards the service's error text; an empty list sends a
					// fixed text instead.
					if(adStatus.getStatus()){
						aditem = JSONUtils.getAdItemss(jsonString);
			             if(aditem.size()> 0){
			            	 downloadFiles();
			             }else{
			     			HandlerManager.sendMessage(HandlerManager.adviewHandler,1,"暂无您需要的信息");
			             }				
					}else{
						HandlerManager.sendMessage(HandlerManager.adviewHandler,1,adStatus.getErr_msg());
					}
				}else{
					delayHandler.sendEmptyMessage(2);
				}
			
			} catch (Exception e) {
				// On any exception the cached rows are loaded from the database before message 2
				// is sent.
				aditem  = adShow.findAllAds();
				delayHandler.sendEmptyMessage(2);
			}
			
		}

	}
	
	
	/**
	 * 存储广告数据并删除不再使用的图片
	 */
	private void downloadFiles(){
		urllist = new  ArrayList<String>();
		for(AdItem item : aditem){
			urllist.add(item.getImage_src());
		}
		adDataTotallength = urllist.size();
		adShow.insertImags(aditem);   //存储数据 
		deleteNoUsePictuce(urllist);
		delayHandler.sendEmptyMessage(1);
		
	}
	
	
	int i= 0;
	private ArrayList<String> pathdels;
	private void deleteNoUsePictuce(ArrayList<String> urllist) {
		
		pathdels  = new ArrayList<String>();
		String filepath = MyConstant.AD_SHOW_VIEW;  //下载广告的文件夹
	        File file = new File(filepath);
			String[] filelist = file.list();    //获取到的所有文件列表
			for (int i = 0; i < filelist.length; i++) {
				File readfile = new File(filepath + "//" + filelist[i]);
				// Only the part after the last "/" is compared, which is the same name
				// DownImgAsyncTasks gives a saved image; an address ending in "a/b/p1.jpg" keeps
				// the file p1.jpg.
				String fileName = readfile.getAbsolutePath().substring(readfile.getAbsolutePath().lastIndexOf("/")+ 1);
				boolean delflag = true;
				// urllist was built from aditem in the same order, so j indexes both; a file that
				// matches no ad is queued for deletion.
				for(int j=0 ;j < urllist.size();j++){
					String path = aditem.get(j).getImage_src();
					if(fileName.equals(path.substring(path.lastIndexOf("/") + 1))){
						delflag =false;
						break;
					}
				}
				
				if(delflag){
					pathdels.add(readfile.getAbsolutePath());
				}
				
			}
			
	        //删除pathdels里面的所有文件
			for(int x=0;x<pathdels.size();x++){
				DBOpenHelper.deleteFiles(pathdels.get(x));
			}

	}



	private class DownImgAsyncTasks extends AsyncTask<String,Void,Boolean>{
		
		 @Override
		protected Boolean doInBackground(String... strURLs) {
			 File files = null;
			 FileOutputStream fops = null;
			 InputStream is = null;
			 try{
				URL url = new URL(strURLs[0]);
				ConnectionStreamTool cst = new ConnectionStreamTool();
				is = cst.getInputStreamFromConn(url);
				int offer = 0;
				if(is != null){
					files = new File(MyConstant.AD_SHOW_VIEW,strURLs[0].substring(strURLs[0].lastIndexOf("/")+1));
					// An image already present is not fetched again, so files kept by
					// deleteNoUsePictuce act as a cache.
					if(!files.exists()){
						fops = new FileOutputStream(files); 
						files.createNewFile();
						byte[] buffer = new byte[1024];
						while((offer=is.read(buffer, 0, 1024))!=-1)
						{
							fops.write(buffer, 0, offer);
						}
						fops.flush();
						fops.close();
						fops = null;
					}else{
						return true;
					}
				
				}
				is.close();
				return true;
			 }catch (Exception e) {
				if (fops != null) {   //写了一半的文件不能留下当作完整的图片
					try { fops.close(); } catch (Exception ignored) { }
					files.delete();
				}
				return false;
			} finally {
				try { if (is != null) is.close(); } catch (Exception ignored) { }
			}
			 
		}
		 
		@Override
		protected void onPostExecute(Boolean flag) {
			// Each finished task starts the next download and then inserts the row for the image
			// just handled, whether or not it succeeded. With three URLs, task 0 finishing starts
			// URL 1 and inserts item 0. When task 2 finishes, the position is 3, which equals the
			// total, so item 2 is inserted, the position resets to 0 and message 2 is sent.
			currentPositions++;
			
			if(currentPositions < adDataTotallength){
				new DownImgAsyncTasks().execute(urllist.get(currentPositions));
				adItem = aditem.get(currentPositions-1);
				adShow.insertImage(adItem);
			}else{
				//这里表示所有图片下载完成
				adShow.insertImage(aditem.get(currentPositions-1));
				currentPositions =0;
				delayHandler.sendEmptyMessage(2);
			}
			
		}
			
		 
	}
	
	
	
}
