/*
 * Shows task rows, each linked to its neighbours by left and right connector lines. setData swaps
 * in a new task list and triggers a redraw. getView then colours the lines by position and done
 * state, picks the icon through getImage, and fills the name, progress and points texts. The image
 * loader and display options are static, so all instances share them.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.TaskListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class TaskGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;

    public TaskGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Static members, so every adapter instance uses one loader and one set of rounded, memory-
     * and disc-cached options with a default placeholder image.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.imagedefault)
            .showImageForEmptyUri(R.drawable.imagedefault).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

    List<TaskListBean.OneTask> data = new ArrayList<TaskListBean.OneTask>();

    /**
     * Replaces the list by reference and not by copy. notifyDataSetChanged then makes the grid
     * rebind.
     */
    public void setData(List<TaskListBean.OneTask> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<TaskListBean.OneTask> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TaskListBean.OneTask getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.task_grid_item, null);
            holder.img_ll = (LinearLayout) convertView.findViewById(R.id.img_ll);
            holder.img_left_line = convertView.findViewById(R.id.img_left_line);
            holder.img_right_line = convertView.findViewById(R.id.img_right_line);
            holder.task_img = (ImageView) convertView.findViewById(R.id.task_img);
            holder.task_tv = (TextView) convertView.findViewById(R.id.task_tv);
            holder.task_point = (TextView) convertView.findViewById(R.id.task_point);
            holder.task_num = (TextView) convertView.findViewById(R.id.task_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every branch below sets both connector lines, so a recycled view never keeps colours
        // from its last row.
        TaskListBean.OneTask oneTask = data.get(position);
        // The first row blanks its left line and the last row blanks its right line. With 3 tasks,
        // row 0 gets a white left line and row 2 a white right line. A single-task list takes only
        // this first branch.
        if (position == 0) {
            holder.img_left_line.setBackgroundResource(com.tordalia.roadlens.R.color.white);
            if (!oneTask.isDone){
                holder.img_right_line.setBackgroundResource(R.color.for_4s_d_c);
            }else{
                holder.img_right_line.setBackgroundResource(com.tordalia.vhr.R.color.common_color);
            }
        } else if (position == data.size() - 1) {
            holder.img_right_line.setBackgroundResource(com.tordalia.roadlens.R.color.white);
            if (!oneTask.isDone){
                holder.img_left_line.setBackgroundResource(R.color.for_4s_d_c);
	        }else{
                holder.img_left_line.setBackgroundResource(com.tordalia.vhr.R.color.common_color);
	        }
        } else {
        	if (!oneTask.isDone){
                holder.img_left_line.setBackgroundResource(R.color.for_4s_d_c);
                holder.img_right_line.setBackgroundResource(R.color.for_4s_d_c);
            }else{
                holder.img_left_line.setBackgroundResource(com.tordalia.vhr.R.color.common_color);
                holder.img_right_line.setBackgroundResource(com.tordalia.vhr.R.color.common_color);
            }
        }
        holder.task_tv.setText(oneTask.name);
        // The "recordNum/limit" progress text shows only for an unfinished task with a nonzero
        // limit. In every other case the view is set INVISIBLE, so its space in the layout is
        // kept.
        if (!oneTask.isDone){
        	if(oneTask.limit!=0){
            holder.task_num.setVisibility(View.VISIBLE);
            holder.task_num.setText(mContext.getString(R.string.not_do, oneTask.recordNum, oneTask.limit));
        	}else{
        		holder.task_num.setVisibility(View.INVISIBLE);
        	}
        }else{
        	holder.task_num.setVisibility(View.INVISIBLE);
        }
        if (oneTask.isDone){
            holder.task_img.setImageResource(R.drawable.icon_complete);
        }else{
        	 holder.task_img.setImageResource(getImage(oneTask.key));
        }
        // The points string is parsed as HTML, so markup inside the add_points resource is
        // rendered as styling.
        holder.task_point.setText(Html.fromHtml(mContext.getString(R.string.add_points, oneTask.Points)));
        return convertView;
    }

    /**
     * Maps a task key to its selector drawable by exact string match. Any key that is not listed
     * falls back to task_day_sign_selector.
     */
    public int getImage(String key) {
        if (key.equals("getVehicleExamEvent")) {
            return R.drawable.task_query_condition_selector;
        } else if (key.equals("dailyPrice")) {
            return R.drawable.task_the_price_inquiry_selector;
        } else if (key.equals("vehicleInfo4Day")) {
            return R.drawable.task_data_view_selector;
        } else if (key.equals("vehiclePK")) {
            return R.drawable.task_vehicle_pk_selector;
        } else if (key.equals("modVehicleProperty")) {
            return R.drawable.task_information_selector;
        } else if (key.equals("bindDeviceVehicleV1")) {
            return R.drawable.task_bound_vehicle_selector;
        } else if (key.equals("transformVehiclePublicState")) {
            return R.drawable.task_vehicle_sharing_selector;
        } else if (key.equals("addVehicle")) {
            return R.drawable.task_add_vehicle_selector;
        } else if (key.equals("startVehicleNavigateTask")) {
            return R.drawable.task_shake_navigation_selector;
        } else if (key.equals("gidAppSuggest")) {
            return R.drawable.task_suggestion_selector;
        } else if (key.equals("vehiclePeccQueryFor4S")) {
            return R.drawable.task_lllegal_query_selector;
        } else if (key.equals("vehicleInfo4Week")) {
            return R.drawable.task_weekly_data_view_selector;
        } else{
        	return R.drawable.task_day_sign_selector;
        }
    }

    class ViewHolder {
        TextView task_tv;
        TextView task_point;
        TextView task_num;

        ImageView task_img;
        LinearLayout img_ll;
        View img_left_line;
        View img_right_line;
    }
}
