/*
 * Builds ListView rows for WbFileListItem entries: each row shows the display name, an icon chosen
 * from the file type and extension, and an arrow only for folders. Rows are recycled through
 * convertView. The ButterKnife-bound ViewHolder is kept in the view's tag, so view lookups happen
 * once per inflated row.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.nativeapi.adaptor.WbFileListItem;

import java.util.List;

public class FileListAdapter extends CustomAdapter<WbFileListItem> {
    private Context mContext;
    public FileListAdapter(Context context,List<WbFileListItem> list){
        super(list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Inflated with a null parent, so the layout params on item_doc's root view are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doc,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            // A recycled row reuses its holder; name, arrow visibility and icon are all set again
            // below, so nothing from its previous item stays visible.
            holder = (ViewHolder) convertView.getTag();
        }
        WbFileListItem item = getAdapterData().get(position);
        holder.tvName.setText(item.wszFileDisplayName);
        int resourceId;
        // fileType 0 表示文件夹
        if(item.fileType == 0){
            resourceId = R.drawable.hst_file_list_folder;
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space in the row, unlike GONE.
            holder.ivArrow.setVisibility(View.INVISIBLE);
            if(item.wszFileExName == null){
                resourceId = R.drawable.hst_file_list_unknown;
            }else {
                // Extensions are matched exactly and case-sensitively, without a dot: "pdf" gets
                // the PDF icon, while "PDF" or ".pdf" fall to the unknown icon.
                switch (item.wszFileExName) {
                    case "bmp":
                    case "gif":
                    case "ico":
                    case "jpg":
                    case "png":
                    case "jpeg":
                    case "emf":
                        resourceId = R.drawable.hst_file_list_picture;
                        break;
                    case "txt":
                        resourceId = R.drawable.hst_file_list_txt;
                        break;
                    case "doc":
                    case "docx":
                        resourceId = R.drawable.hst_file_list_doc;
                        break;
                    case "xls":
                    case "xlsx":
                        resourceId = R.drawable.hst_file_list_xls;
                        break;
                    case "ppt":
                    case "pptx":
                        resourceId = R.drawable.hst_file_list_ppt;
                        break;
                    case "pdf":
                        resourceId = R.drawable.hst_file_list_pdf;
                        break;
                    default:
                        resourceId = R.drawable.hst_file_list_unknown;
                        break;
                }
            }
        }

        holder.ivIco.setImageResource(resourceId);

        return convertView;
    }

    class ViewHolder{
        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        ViewHolder(View itemView){
            ButterKnife.bind(this,itemView);
        }
    }
}
