/*
 * Feeds a list widget with one row per blinfo entry: sender name, time, text, a head picture and
 * an optional attached picture that opens full size when tapped. Rows are recycled through a
 * ViewHolder kept in the view's tag. The type given at construction switches the whole list to a
 * fixed sender label, a second default head image and hidden side icons.
 */
package ting.com;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.imagedm.ImageDownloader;

import java.util.List;

public class BaoliaoAdapater  extends BaseAdapter{ 

  class ViewHolder 
    { 
       private TextView bl_name;
       private TextView bl_time;
       private TextView bl_content;
       private ImageView bl_headimg;
       private ImageView bl_img;
       private ImageView bl_imageView1;
       private ImageView bl_imageView2;
              
    } 
      	 	  
 private Context mContext; 
	 private List<blinfo> wbList;
	 private final ImageDownloader imageDownloader;
	 /**
	  * Only the value 1 changes behaviour. Every other value gives the ordinary layout.
	  */
	 private int type=0;
	   
 BaoliaoAdapater(Context context,List<blinfo> wlist,int type){ 
  imageDownloader= new ImageDownloader(mContext); 
  this.mContext = context; 
  this.wbList = wlist; 
  this.type=type;
 } 
 
 public int getCount() { 
  return wbList.size(); 
 } 

 public Object getItem(int position) { 
  return wbList.get(position); 
 } 

 public long getItemId(int position) { 
  return position; 
 } 
 
 public View getView(int position, View convertView, ViewGroup parent) { 
  	 ViewHolder holder; 
  	 blinfo wb =wbList.get(position);
  if (convertView == null) 
  { 
   holder = new ViewHolder();  
   
   convertView = LayoutInflater.from(mContext).inflate( 
     R.layout.baoliao_view_list, null); 
   
   holder.bl_name = (TextView) convertView.findViewById(R.id.bl_name);
   holder.bl_time = (TextView) convertView.findViewById(R.id.bl_time);
   holder.bl_content = (TextView) convertView.findViewById(R.id.bl_content);
   holder.bl_headimg= (ImageView) convertView.findViewById(R.id.bl_headimg); 

   holder.bl_img= (ImageView) convertView.findViewById(R.id.bl_img); 
   
   holder.bl_imageView1= (ImageView) convertView.findViewById(R.id.imageView1); 
   holder.bl_imageView2= (ImageView) convertView.findViewById(R.id.imageView2);    
   convertView.setTag(holder); 
   
  } 
  else 
  { 
   holder = (ViewHolder) convertView.getTag(); 
  } 
   // The two icons are only hidden here, never made visible. Because type is fixed per adapter,
   // every row of a type-1 list hides them.
   if(type==1)
   {
	   holder.bl_imageView1.setVisibility(View.INVISIBLE);
	   holder.bl_imageView2.setVisibility(View.INVISIBLE);
   }
	 // For type 1 the name is a constant label. Otherwise nickname is used when it is non-null and
	 // non-empty, and username otherwise.
	 if(type==1)  
	 	   holder.bl_name.setText("955提醒");
	  else  
      if(wb.nickname!=null && wb.nickname.length()!=0)
		   holder.bl_name.setText(wb.nickname);	   
	   else holder.bl_name.setText(wb.username);
	  
	   holder.bl_time.setText(wb.noticetime);
	   
	   // An address ending in the text "null" is left out and only the content shows. Any other
	   // address is appended directly after the content, with no separator.
	   if(wb.address.endsWith("null"))
	     holder.bl_content.setText( wb.content);
	   else holder.bl_content.setText(wb.content+wb.address);
	   if (wb.headURL != null && wb.headURL.length()>10) 
	   {  
	    imageDownloader.download(wb
	      .headURL, holder.bl_headimg); 
	     
	   }  
	   else  
	   { 
		    holder.bl_headimg.setImageResource(type==1?R.drawable.default_image2:R.drawable.default_image); 
	   } 
	   
	   // The attached picture appears only for paths longer than 10 characters. Otherwise the view
	   // is set to GONE, so it takes no space, and disabled so it ignores taps.
	   if (wb.jgppath != null && wb.jgppath.length()>10) 
	   { 
		    holder.bl_img.setVisibility(View.VISIBLE);
		    holder.bl_img.setEnabled(true);
		    imageDownloader.download(wb
				      .jgppath, holder.bl_img); 	   
			// Storing the path as the tag lets the click handler read the path of the row
			// currently bound, even after the view has been recycled for another entry.
			holder.bl_img.setTag(wb.jgppath);    //path
		    holder.bl_img.setOnClickListener(new View.OnClickListener(){
					
					public void onClick(View v){
						Intent mIntent = new Intent();  
						// zoonimage receives the path under the extra key "LargeImageUrl".
						mIntent.putExtra("LargeImageUrl", v.getTag().toString());  
						mIntent.setClass(mContext, zoonimage.class);  
						mContext.startActivity(mIntent);  
					}				
			});		
		}
		else
		{
			 holder.bl_img.setVisibility(View.GONE);
			 holder.bl_img.setEnabled(false);
		}
	   
	  return convertView; 			
}
}
