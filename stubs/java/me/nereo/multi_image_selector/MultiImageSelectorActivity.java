// Stand-in for me.nereo.multi_image_selector.MultiImageSelectorActivity (MultiImageSelector, served
// only on JitPack): lists the image files of the device's pictures folder, newest first; a tap on
// one returns its path in EXTRA_RESULT. No camera entry is offered. Picking several is not done:
// the callers pick one.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE  = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA  = "show_camera";
    public static final String EXTRA_RESULT       = "select_result";
    public static final int    MODE_SINGLE        = 0;
    public static final int    MODE_MULTI         = 1;

    private final List<File> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode, count and camera extras are never read, so a multi-mode start still returns
        // one path.
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // Only files directly in the public pictures folder are listed, while the library queries
        // MediaStore for images across the device.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.US);
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".webp") || name.endsWith(".gif"))) {
                    mImages.add(file);
                }
            }
        }
        Collections.sort(mImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : mImages) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(mImages.get(position).getAbsolutePath());
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}
