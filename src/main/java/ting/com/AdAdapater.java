/*
 * Feeds a list widget with one row per adinfo entry: name, price, phone, address, a head picture
 * and an optional buy button. getView inflates a row layout only when no recycled view is passed
 * in, and caches its child views in a ViewHolder2 stored as the row's tag. Each call then rebinds
 * that row to the entry at the given position.
 */
package ting.com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.imagedm.ImageDownloader;

import java.util.List;

public class AdAdapater   extends BaseAdapter{ 
	

	 /**
	  * Holds the looked-up child views of one row, so findViewById runs once per inflated row and
	  * not on every bind.
	  */
	 class ViewHolder2 
	    { 
		 private TextView ad_name;
		 private TextView ad_price;
		 private TextView ad_phone;
		 private TextView ad_addr;
		 private TextView ad_buy;
		 private ImageView ad_headimg;
		              
	    } 
	 private Context mContext; 
		 private List<adinfo> adList;
		 /**
		  * Fixed for the adapter's lifetime, so it shows or hides the buy button on every row
		  * alike.
		  */
		 private boolean ButtonFlg=false;
		 private final ImageDownloader imageDownloader ;
		   
	 AdAdapater(Context context,List<adinfo> ad,boolean flg){ 
	  imageDownloader= new ImageDownloader(mContext); 
	  this.mContext = context; 
	  this.adList = ad; 
	  this.ButtonFlg=flg; 
	 } 
	 
	 public int getCount() { 
	  return adList.size(); 
	 } 


	 
	 public Object getItem(int position) { 
	  return adList.get(position); 
	 } 

   
	 public long getItemId(int position) { 
	  return position; 
	 } 
	 
	 public View getView( final int position, View convertView, ViewGroup parent) { 
	  	 ViewHolder2 holder; 
	  	 adinfo wb =adList.get(position);
	  // A null convertView means the list has no row to recycle, so a new one is inflated and its
	  // holder is attached with setTag. Otherwise the cached holder is read back from the tag.
	  if (convertView == null) 
	  { 
	   holder = new ViewHolder2();  
	   
	   convertView = LayoutInflater.from(mContext).inflate( 
	     R.layout.adex_item, null); 
	   
	   holder.ad_name = (TextView) convertView.findViewById(R.id.textView_name);
	   holder.ad_price= (TextView) convertView.findViewById(R.id.textView_price); 
	   holder.ad_phone= (TextView) convertView.findViewById(R.id.textView_phone); 
	   holder.ad_addr= (TextView) convertView.findViewById(R.id.textView_addr); 
	   holder.ad_buy=(TextView) convertView.findViewById(R.id.button_buy); 

	   holder.ad_headimg= (ImageView) convertView.findViewById(R.id.imageView_head); 
	     
	   convertView.setTag(holder); 
	   
	  } 
	  else 
	  { 
	   holder = (ViewHolder2) convertView.getTag(); 
	  } 
	  
	  // For a null entry nothing is rebound, so a recycled row keeps the values it last showed.
	  if(wb!=null)
	  {
		   holder.ad_name.setText(wb.merchantname, TextView.BufferType.SPANNABLE);
		   holder.ad_price.setText(wb.price, TextView.BufferType.SPANNABLE);
		   holder.ad_phone.setText(wb.phone, TextView.BufferType.SPANNABLE);
		   holder.ad_addr.setText(wb.address, TextView.BufferType.SPANNABLE);
		   if(ButtonFlg)
		   {
			   holder.ad_buy.setVisibility(View.VISIBLE);
			   
			   // A new listener is set on each bind, replacing the one a recycled row carried.
			   holder.ad_buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						Uri uri = Uri.parse("http://shop.example/");  
		                Intent intent =new Intent(Intent.ACTION_VIEW, uri);  
		                mContext.startActivity(intent);  
						
					}					
				});
			  
			}
		   else {
			   // INVISIBLE hides the button but keeps its space, so the other fields stay in the
			   // same place.
			   holder.ad_buy.setVisibility(View.INVISIBLE);			
			}
		  
		    
		   
		   // Only paths longer than 10 characters are handed to the downloader; an 8-character
		   // path falls through to the default image. The else branch also clears whatever picture
		   // a recycled row held.
		   if (wb.headpath != null && wb.headpath.length()>10) 
		   {  
		    imageDownloader.download(wb
		      .headpath, holder.ad_headimg); 
		     
		   }  
		   else  
		   { 
			    holder.ad_headimg.setImageResource(R.drawable.default_image); 
		   } 
	  }
	  return convertView;  
	}
}
