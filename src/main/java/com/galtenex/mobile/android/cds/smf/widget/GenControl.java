/*
 * Builds Android views in code for screens that have no XML layout, all from one shared instance
 * and the Context last passed to getInstance. The simple gen* builders each create one view, give
 * it plain ViewGroup.LayoutParams of the requested size, and most apply 14sp black text. The
 * compound builders combine those views into a row or block and append it to a caller-supplied
 * parent. They return either a map of the child views keyed by StringTable strings or the one
 * child the caller needs to read later. getInstance must run before any builder, because every
 * builder reads the static context it sets.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.Values;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.HashMap;

/**
 * 生成控件实体类
 */
public class GenControl {
    /**
     * Short aliases for the framework size constants, meant to be passed as the width or height
     * argument of the builders.
     */
    public static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * The lazily created single instance, plus the Context that every builder passes to its view
     * constructors. The Context is replaced on each getInstance call.
     */
    private static GenControl genControl;
    private static Context context;

    static {
        // Runs when the class loads, so it precedes every StringTable.get call made by the
        // compound builders below.
        StringTable.initClass(GenControl.class, 793);
    }
    
    /**
     * Creates the instance only on the first call, but overwrites the shared context on every
     * call. Any reference obtained earlier therefore also builds with the most recently passed
     * Context.
     */
    public static GenControl getInstance(Context context){
        if(genControl == null){
            genControl = new GenControl();
        }
        GenControl.context = context;
        return genControl;
    }
    
    /**
     * The params are generic ViewGroup.LayoutParams rather than LinearLayout-specific ones, so
     * weight and margins are not set here. The parent's addView adapts them to its own type.
     */
    public LinearLayout genLayout(int orientation, int width, int height){
        LinearLayout layout = new LinearLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        layout.setLayoutParams(lp);
        layout.setOrientation(orientation);
        return layout;
    }
    
    public RelativeLayout genRelativeLayout(int width, int height){
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(width, height);
        relativeLayout.setLayoutParams(rlp);
        return relativeLayout;
    }
    
    /**
     * Creates a solid divider filled with Values.GRAY, whose size comes entirely from the caller.
     * For example, MATCH by 1 gives a full-width one-pixel line.
     */
    public View genLine(int width, int height){
        View view = new View(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        view.setLayoutParams(lp);
        view.setBackgroundColor(Values.GRAY);
        return view;
    }
    
    public TextView genTextView(String text, int width, int height){
        TextView tv = new TextView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        tv.setLayoutParams(lp);
        tv.setText(text);
        // A size given without a unit is taken in sp, so this text scales with the user's font
        // setting.
        tv.setTextSize(14);
        tv.setTextColor(Values.BLACK);
        return tv;
    }
    
    public EditText genEditText(String text, int width, int height){
        EditText et = new EditText(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        et.setLayoutParams(lp);
        et.setText(text);
        et.setTextSize(14);
        et.setTextColor(Values.BLACK);
        return et;
    }
    
    public EditText genEditText1(String text, int width, int height){
        EditText et = new EditText(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        et.setLayoutParams(lp);
        // Combining the text class with the password variation masks the typed characters.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//将文本密文化
        et.setTextSize(14);
        et.setTextColor(Values.BLACK);
        return et;
    }
    
    /**
     * Sets a hint instead of initial text, so the field starts empty and shows the hint in grey
     * until the user types.
     */
    public EditText genEditText2(String hint, int width, int height){
        EditText et = new EditText(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        et.setLayoutParams(lp);
        et.setHint(hint);
        et.setTextSize(14);
        et.setTextColor(Values.BLACK);
        return et;
    }
    
    public Button genButton(String text, int width, int height){
        Button button = new Button(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        button.setLayoutParams(lp);
        button.setText(text);
        button.setTextSize(14);
        button.setTextColor(Values.BLACK);
        return button;
    }
    
    /**
     * Identical to genImageView1 except for a 10px padding on every side instead of 20px.
     */
    public ImageView genImageView(int res, int width, int height){
        ImageView iv = new ImageView(context);
        ViewGroup.LayoutParams iparams = new ViewGroup.LayoutParams(width, height);
        iv.setLayoutParams(iparams);
        iv.setImageResource(res);
        iv.setPadding(10, 10, 10, 10);
        return iv;
    }
    
    public ImageView genImageView1(int res, int width, int height){
        ImageView iv = new ImageView(context);
        ViewGroup.LayoutParams iparams = new ViewGroup.LayoutParams(width, height);
        iv.setLayoutParams(iparams);
        iv.setImageResource(res);
        iv.setPadding(20, 20, 20, 20);
        return iv;
    }
    
    /**
     * Builds a centred horizontal row of start icon, text and end icon, appends it to
     * linearlayout, and returns the three views in a map. The caller can later change the icons or
     * reveal the end icon. w1 is the text width, for example a fixed pixel value or WRAP.
     */
    public HashMap<String, Object> genTvIv(LinearLayout linearlayout, String text, int start_res, int end_res, int w1){
    	LinearLayout layout = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//根节点布局
    	TextView tv = genTextView(text, w1, ViewGroup.LayoutParams.WRAP_CONTENT);//文字
        ImageView start_iv= genImageView(start_res, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//左边的图标
    	ImageView end_iv= genImageView(end_res, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//右边的图标
    	// INVISIBLE keeps the icon's space in the row, so showing it later does not shift the text
    	// sideways.
    	end_iv.setVisibility(View.INVISIBLE);//隐藏右边的图标
        layout.addView(start_iv);
        layout.addView(tv);
        layout.addView(end_iv);
        layout.setGravity(Gravity.CENTER);
        linearlayout.addView(layout);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringTable.get(8061), start_iv);
        map.put(StringTable.get(8062), tv);
        map.put(StringTable.get(8063), end_iv);
        return map;
    }
    /**
     * Same arrangement as genTvIv, but the row only wraps its content, the middle view is a
     * hint-only EditText, and the end icon stays visible. The map uses a separate set of
     * StringTable keys.
     */
    public HashMap<String, Object> genEtIv(LinearLayout linearlayout, String hint, int start_res, int end_res, int w1){
    	LinearLayout layout = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//根节点布局
    	EditText et = genEditText2(hint, w1, ViewGroup.LayoutParams.WRAP_CONTENT);//文字
        ImageView start_iv= genImageView(start_res, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//左边的图标
    	ImageView end_iv= genImageView(end_res, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//右边的图标
        layout.addView(start_iv);
        layout.addView(et);
        layout.addView(end_iv);
        layout.setGravity(Gravity.CENTER);
        linearlayout.addView(layout);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringTable.get(8054), start_iv);
        map.put(StringTable.get(8055), et);
        map.put(StringTable.get(8056), end_iv);
        return map;
    }

    /**
     * Builds a two-view row: the icon, then a full-width text whose left padding of 30px separates
     * it from the icon. Only these two views are returned in the map.
     */
    public HashMap<String, Object> genTvIvSE(LinearLayout linearlayout, String text, int start_res){//左边的图标和文字是嵌套在一层的线性布局里的
        LinearLayout layout = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = genTextView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView start_iv= genImageView(start_res, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setPadding(30, 0, 0, 0);
        start_iv.setPadding(20, 10, 0, 10);
    	layout.addView(start_iv);//放置左边的图标布局
        layout.addView(tv);//放置文字布局
        layout.setGravity(Gravity.CENTER);
        linearlayout.addView(layout);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringTable.get(8068), start_iv);//放入左边图标
        map.put(StringTable.get(8069), tv);//放入中间文字
        return map;
    }

    /**
     * Places four views straight into the caller's RelativeLayout using the fixed ids 1 to 4. Icon
     * 1 sits at the top left and text 1 to its right. Icon 2 sits below icon 1 and left-aligned
     * with it, and text 2 sits to the right of icon 2 and below text 1.
     */
    public HashMap<String, Object> genTvIvES(RelativeLayout relativelayout, String text1, int res_start, String text2, int res_end){
        genRelativeLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both texts are 50px tall and centred only where setGravity is applied; here that is just
        // tv_start.
        TextView tv_start = genTextView(text1, ViewGroup.LayoutParams.MATCH_PARENT, 50);
        ImageView iv_start = genImageView(res_start, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_end = genTextView(text2, ViewGroup.LayoutParams.MATCH_PARENT, 50);
        ImageView iv_end = genImageView(res_end, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ids must be set before layout, because the RIGHT_OF, BELOW and ALIGN_LEFT rules
        // below refer to views by these numbers.
        iv_start.setId(1);
        tv_start.setId(2);
        tv_start.setGravity(Gravity.CENTER);//居中
        iv_end.setId(3);
        tv_end.setId(4);
        // Adding a view with explicit RelativeLayout params replaces the ViewGroup.LayoutParams it
        // was created with. The wrap sizes here therefore apply, not the MATCH/50 given above.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativelayout.addView(iv_start, params1);
        
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, 1);//右
        relativelayout.addView(tv_start, params2);
        
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.BELOW, 1);//下
        params3.addRule(RelativeLayout.ALIGN_LEFT, 1);//左对齐
        relativelayout.addView(iv_end, params3);
        
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.RIGHT_OF, 3);//右
        params4.addRule(RelativeLayout.BELOW, 2);//下
        relativelayout.addView(tv_end, params4);
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringTable.get(8064), iv_start);
        map.put(StringTable.get(8065), tv_start);
        map.put(StringTable.get(8066), iv_end);
        map.put(StringTable.get(8067), tv_end);
        return map;
    }

    /**
     * Returns nothing, so the two texts cannot be reached afterwards. The second text matches the
     * row's height.
     */
    public void genTvTv(LinearLayout linearlayout, String text1, String text2){
    	LinearLayout layout = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	TextView tv_start = genTextView(text1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	TextView tv_end = genTextView(text2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	layout.addView(tv_start);
    	layout.addView(tv_end);
    	linearlayout.addView(layout);
    }
    
    public EditText genTvEt(LinearLayout linearlayout, String text1, String editText){
    	LinearLayout layout = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//根节点布局
    	TextView tv = null;
    	EditText et = null;
    	// Picks the row height by comparing a resource value, read as a string, with two table
    	// strings. The first match gives 75px and the second 150px, while anything else keeps
    	// 100px; for example, a value equal to neither leaves the label and field both 100px tall.
    	String fontsize = context.getString(R.dimen.font_size_18);
    	// 根据字体大小决定行高
    	int height = 100;
    	if(fontsize.equals(StringTable.get(8059))){
    		height = 75;
    	}else if(fontsize.equals(StringTable.get(8060))){
    		height = 150;
    	}
    	// The label has a fixed 200px width, so labels in stacked rows line up, and the field
    	// takes the rest of the row.
    	tv = genTextView(text1, 200, height);
		et = genEditText(editText, ViewGroup.LayoutParams.MATCH_PARENT, height);
        layout.addView(tv);
        layout.addView(et);
        linearlayout.addView(layout);
        return et;
    }
    
    public EditText genTvEt1(LinearLayout linearlayout, String text1, String editText){
    	LinearLayout layout = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	// Uses a fixed 100px height with no font-size lookup, and the label only wraps its text.
    	TextView tv = genTextView(text1, ViewGroup.LayoutParams.WRAP_CONTENT, 100);
    	EditText et = genEditText1(editText, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        layout.addView(tv);
        layout.addView(et);
        linearlayout.addView(layout);
        return et;
    }
    
    /**
     * Same height selection as genTvEt, but it compares against its own pair of table strings and
     * returns a full-width Button instead of an EditText.
     */
    public Button genTvBu(LinearLayout linearlayout, String text1, String buttonText){
    	LinearLayout layout = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	TextView tv = null;
    	Button button = null;
    	String fontsize = context.getString(R.dimen.font_size_18);
    	// 根据字体大小决定行高
    	int height = 100;
        if(fontsize.equals(StringTable.get(8057))){
        	height = 75;
        }else if(fontsize.equals(StringTable.get(8058))){
        	height = 150;
        }
        tv = genTextView(text1, 200, height);
        button = genButton(buttonText, ViewGroup.LayoutParams.MATCH_PARENT, height);
        layout.addView(tv);
        layout.addView(button);
        linearlayout.addView(layout);
        return button;
    }
}
