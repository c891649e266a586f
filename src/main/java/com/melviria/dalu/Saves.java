/*
 * Holds the game's shared static state and helpers for save files, asset data, colours, music and
 * view sizing. Per-slot saves go out through xie. It turns an object into JSON, caches the JSON in
 * the fd table and writes it under the backup directory. It then moves the file into the file
 * directory with an encrypted timestamp added to its name, and getSave reads it back through Cjson
 * using the same name plus the slot number in index. Shared saves use xien and getSv, encrypted
 * saves use exie and getS, and the warehouse and CDK list have their own writer and reader pairs.
 * Game data comes from encrypted asset JSON that getObj decrypts once and caches in jm, and
 * Fun.self must be set before any of these writes or asset reads.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class Saves {
    static float size=1.0f;
    static int UI=0;
    /**
     * Unlabelled numeric tables: djl has 24 entries while cgl and updata have 25 each, so an index
     * of 24 fits cgl and updata but not djl.
     */
    static double[] djl = {0, 0, 0, 0, 0, 5, 5, 10, 15, 20, 30, 35, 40, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85, 90};
    static double[] cgl = {100, 95, 90, 85, 80, 70, 60, 50, 40, 30, 28, 25, 23, 20, 18, 15, 13, 11, 10, 9, 8, 7, 6, 5, 0};
    static float []updata={1f,1.04f,1.08f,1.13f,1.18f,1.25f,1.32f,1.4f,1.5f,1.7f,2.1f,2.6f,3.2f,4f,5f,6.3f,7.8f,9.6f,11.6f,14f,16.8f,20.1f,23.8f,28f,33.8f};
    /**
     * Both colour tables have six entries; entries 1 to 5 hold the same RGB values, as ARGB ints
     * here and as hex strings in HtmlColor, while entry 0 differs between the two.
     */
    static int[] Color={0xFFF7E3D1,0xFF02FC05,0xFF00AAFE,0xFFF82F3F,0xFFF8A230,0xFFFFF608};
    static String[] HtmlColor={"#000000","#02fc05","#00aafe","#f82f3f","#f8a230","#fff608"};
    static String Backgroundmusic="";
    /**
     * Six image names, one per index 0 to 5 like the colour tables; rollBag caps item quality at
     * 5, the last index of these six-entry tables.
     */
    static String[] stb = {
            "putong.png","xiyou.png","hanjian.png",
            "shishi.png","chuanshuo.png","shenhua.png"
    };
    /**
     * Set once, when the class is first loaded, to the wall-clock time in milliseconds.
     */
    static long time= System.currentTimeMillis();
    static int petnum=3,maxtype,mintype;
    /**
     * The TextView that setPetTextView last turned red; the next call sets it back to black.
     */
    static TextView petText;
    /**
     * View table filled elsewhere; updataRoleUI needs entries 43 to 62 to be TextViews.
     */
    static View[] role;
    /**
     * Set by toast(); setUISize posts its work through this activity, so toast must have run
     * first.
     */
    static MainActivity self;
    static String sence;
    /**
     * Settings object; setMusic reads its yinyue field as a volume percentage, so it has to be set
     * before the first track change.
     */
    static shezhi sz;
    /**
     * Current save slot, appended to file names and cache keys by getSave, xie, getS and exie, so
     * changing it changes which files all of those read and write.
     */
    static int index;
    /**
     * Cache of decrypted asset JSON used by getObj, created with 50 slots on first use.
     */
    static jiemi[] jm;
    /**
     * Cache of the last JSON written per save key, filled from index 0 with no gaps, so the first
     * null ends every search; shanchu(int) replaces it with an empty table.
     */
    static FileData[] fd=new FileData[200];
    //查询文件表
    static String getFiles(String key){
        if(fd!=null){
            for(int i=0;i<fd.length&&fd[i]!=null;i++){
                if(fd[i].key.equals(key)){
                    return fd[i].data;
                }
            }
        }
        return null;
    }
    //设置文件数据
    static void setFiles(String key,String data){
        // Null data is not cached, so the entry for that key keeps its previous JSON.
        if(data==null||data=="")
            return;
        // Updates the matching entry in place, otherwise appends at the first free slot; with all
        // 200 slots taken by other keys, fd[200] throws ArrayIndexOutOfBoundsException, and inside
        // xie or xien the catch then drops the file write that follows as well.
        int i=0;
        for(;i<fd.length&&fd[i]!=null;i++){
            if(fd[i].key.equals(key)){
                fd[i].data=data;
                return;
            }
        }
        fd[i]=new FileData();
        fd[i].key=key;
        fd[i].data=data;
    }
    /**
     * Returns the stored time for the (id, type) pair in the current slot's shua save, or 0 when
     * there is no such entry. When no save exists yet, an empty 1000-slot table is handed to xie
     * so later reads find a file. The scan stops at the first null because setTime fills slots
     * from the front.
     */
    public static int getshuaTime(int id,int type){
        shua[] shua=(shua[]) getSave(null,"shua",shua[].class);
        if(shua==null){
            shua=new shua[1000];
            xie(shua,"shua");
        }
        for(int i=0;i<shua.length;i++){
            if(shua[i]==null)
                break;
            if(shua[i].id==id&&shua[i].type==type){
                return shua[i].time;
            }
        }
        return 0;
    }
    /**
     * Same lookup on an array the caller has already read, so repeated queries can share one
     * getSave. Passing null writes a fresh empty table but still returns 0, since the new array
     * stays local.
     */
    public static int getshuaTime(shua[] shua,int id,int type){
        if(shua==null){
            shua=new shua[1000];
            xie(shua,"shua");
        }
        for(int i=0;i<shua.length;i++){
            if(shua[i]==null)
                break;
            if(shua[i].id==id&&shua[i].type==type){
                return shua[i].time;
            }
        }
        return 0;
    }
    /**
     * Bag slot last swapped by seteq; oncreateBag resets it to 0.
     */
    static int ItemNum;
    /**
     * One timer record keyed by id and type; time is the value that getshuaTime and setTime read
     * and write.
     */
    static class shua{
        int id,time,type;
        int kill;
    }
      /**
       * Upserts the (id, type) record. Because entries are contiguous, the scan either updates the
       * matching slot or fills the first empty one, then writes the whole table with xie. For
       * example, with slots [A, B, null, ...] and a new pair, slot 2 is filled. If all 1000 slots
       * hold other pairs, nothing changes, but the table is still written.
       */
      public   static void setTime(int id,int type,int time){
          shua[] shua=(shua[]) getSave(null,"shua",shua[].class);
          if(shua==null)
              shua=new shua[1000];
          for(int i=0;i<shua.length;i++){
              if(shua[i]==null){
                  shua[i]=new shua();
                  shua[i].id=id;
                  shua[i].type=type;
                  shua[i].time=time;
                  break;
              }else if(shua[i].type==type&&shua[i].id==id){
                  shua[i].time=time;
                  break;
              }
          }
          xie(shua,"shua");

      }
    /**
     * Collapses the beibao and ditu views to zero width, height and margins through FimgSize; both
     * must sit in a FrameLayout, because FimgSize casts their layout params.
     */
    public static void off(MainActivity mainActivity){
        int[] mim={R.id.beibao,R.id.ditu};
        for(int i=0;i<2;i++){
            FimgSize(mainActivity,mainActivity.findViewById(mim[i]),0,0,0,0);
        }
    }
    /**
     * Builds one full clockwise turn that lasts time milliseconds and slows toward its end; this
     * RotateAnimation constructor treats h1 and h2 as a pivot in absolute pixels from the view's
     * left and top edges.
     */
    public static Animation getRotateAnimation(int time, int h1,int h2) {
        RotateAnimation ra = new RotateAnimation(0, 360, h1, h2);
        ra.setInterpolator(new DecelerateInterpolator());
        ra.setDuration(time);
        return ra;
    }
    /**
     * Returns the first index where text1 occurs in text by comparing each window of text1's
     * length, or -1 if there is none. For example, Stringfind("abcabc", "ca") checks the windows
     * "ab" and "bc", then returns 2. An empty text returns -1 even for an empty text1, since the
     * loop needs i < text.length().
     */
    public static int Stringfind(String text,String text1){
        for(int i=0;i<text.length()&&i+text1.length()<=text.length();i++){

            if(text1.equals(text.substring(i,i+text1.length())))
                return i;
        }
        return -1;
    }
    /**
     * Collects frame resource ids for ms1.png, ms2.png and so on, asking m.img for each, until it
     * returns 0. The first missing number ends the list, so frames must be numbered from 1 without
     * gaps. For "boom" with boom1.png and boom2.png present and boom3.png absent, the result holds
     * two ids.
     */
    public static int[] getAnimation(MainActivity m,String ms){
        ArrayList<Integer> lst = new ArrayList<Integer>();
        int i=1;
        while(true){
            int x=m.img(ms+i+".png");
            if(x==0){
                break;
            }else{
                lst.add(x);
            }
            i++;
        }
        int []obj=new int[lst.size()];
        for(i=0;i<lst.size();i++){
            obj[i]= lst.get(i);
        }
        return obj;
    }
    /**
     * Writes role values as strings into the TextViews at role[43..62]. The order isn't the
     * attribute order: slots 43 to 52 show finalAttribute 0, 1, 2, 3, 10, 4, 12, 8, 6, 14 and
     * slots 55 to 60 show 11, 5, 13, 9, 7, 15. Slot 53 shows the base Attribute[18], 54 the fight
     * value, 61 SkillPoint and 62 exp.
     */
    public static void updataRoleUI(roledata roledata){
        ((TextView)role[43]).setText(String.valueOf(roledata.finalAttribute[0]));
        ((TextView)role[44]).setText(String.valueOf(roledata.finalAttribute[1]));
        ((TextView)role[45]).setText(String.valueOf(roledata.finalAttribute[2]));
        ((TextView)role[46]).setText(String.valueOf(roledata.finalAttribute[3]));
        ((TextView)role[47]).setText(String.valueOf(roledata.finalAttribute[10]));
        ((TextView)role[48]).setText(String.valueOf(roledata.finalAttribute[4]));
        ((TextView)role[49]).setText(String.valueOf(roledata.finalAttribute[12]));
        ((TextView)role[50]).setText(String.valueOf(roledata.finalAttribute[8]));
        ((TextView)role[51]).setText(String.valueOf(roledata.finalAttribute[6]));
        ((TextView)role[52]).setText(String.valueOf(roledata.finalAttribute[14]));
        ((TextView)role[53]).setText(String.valueOf(roledata.Attribute[18]));
        ((TextView)role[54]).setText(String.valueOf(roledata.fight));
        ((TextView)role[55]).setText(String.valueOf(roledata.finalAttribute[11]));
        ((TextView)role[56]).setText(String.valueOf(roledata.finalAttribute[5]));
        ((TextView)role[57]).setText(String.valueOf(roledata.finalAttribute[13]));
        ((TextView)role[58]).setText(String.valueOf(roledata.finalAttribute[9]));
        ((TextView)role[59]).setText(String.valueOf(roledata.finalAttribute[7]));
        ((TextView)role[60]).setText(String.valueOf(roledata.finalAttribute[15]));
        ((TextView)role[61]).setText(String.valueOf(roledata.SkillPoint));
        ((TextView)role[62]).setText(String.valueOf(roledata.exp));
    }
    /**
     * Only stores m in self; nothing is displayed.
     */
    public static void toast(MainActivity m){
        self=m;
    }
    /**
     * Maps a colour name to a #RRGGBB string through a chain of exact, case-sensitive equals
     * checks. Any name not listed, including one with stray spaces, returns "#000000", and a null
     * text throws on the first check. Some names share a value; for example, two different names
     * both give #FF0000.
     */
    public static String tocolor(String text){
        if(text.equals("黄色")){
            return "#FFFF00";
        }else if(text.equals("红色")){
            return "#FF0000";
        }else if(text.equals("绿色")){
            return "#008000";
        }
        else if(text.equals("橙色")){
            return "#FFA500";
        }
        else if(text.equals("金色")){
            return "#FFD700";
        }
        else if(text.equals("青色")){
            return "#00FFFF";
        }
        else if(text.equals("蓝色")){
            return "#0000FF";
        }
        else if(text.equals("粉色")){
            return "#FFC0CB";
        }
        else if(text.equals("白色")){
            return "#FFFFFF";
        }
        else if(text.equals("紫色")){
            return "#800080";
        }
        else if(text.equals("棕色")){
            return "#A52A2A";
        }
        else if(text.equals("猩红")){
            return "#DC143C";
        }
        else if(text.equals("绿黄色")){
            return "#ADFF2F";
        }
        else if(text.equals("卡其布")){
            return "#F0E68C";
        }else if(text.equals("灰秋麒麟")){
            return "#EEE8AA";
        }
        else if(text.equals("秋麒麟")){
            return "#DAA520";
        }
        else if(text.equals("老饰带")){
            return "#FDF5E6";
        }
        else if(text.equals("番木瓜")){
            return "#FFEFD5";
        }
        else if(text.equals("漂白的杏仁")){
            return "#FFEBCD";
        }
        else if(text.equals("Navajo白")){
            return "#FFDEAD";
        }
        else if(text.equals("古代的白色")){
            return "#FAEBD7";
        }
        else if(text.equals("结实的树")){
            return "#DEB887";
        }
        else if(text.equals("晒黑")){
            return "#D2B48C";
        }
        else if(text.equals("(浓汤)乳脂,番茄等")){
            return "#FFE4C4";
        }
        else if(text.equals("亚麻布")){
            return "#FAF0E6";
        }
        else if(text.equals("秘鲁")){
            return "#CD853F";
        }
        else if(text.equals("桃色")){
            return "#FFDAB9";
        }
        else if(text.equals("沙棕色")){
            return "#F4A460";
        }
        else if(text.equals("巧克力")){
            return "#D2691E";
        }
        else if(text.equals("马鞍棕色")){
            return "#8B4513";
        }
        else if(text.equals("海贝壳")){
            return "#FFF5EE";
        }
        else if(text.equals("黄土赭色")){
            return "#A0522D";
        }
        else if(text.equals("浅鲜肉(鲑鱼)色")){
            return "#FFA07A";
        }
        else if(text.equals("珊瑚")){
            return "#FF7F50";
        }
        else if(text.equals("橘红色")){
            return "#FF4500";
        }
        else if(text.equals("深鲜肉(鲑鱼)色")){
            return "#E9967A";
        }
        else if(text.equals("番茄")){
            return "#FF6347";
        }
        else if(text.equals("鲜肉(鲑鱼)色")){
            return "#FA8072";
        }
        else if(text.equals("薄雾玫瑰")){
            return "#FFE4E1";
        }
        else if(text.equals("雪")){
            return "#FFFAFA";
        }
        else if(text.equals("淡珊瑚色")){
            return "#F08080";
        }
        else if(text.equals("玫瑰棕色")){
            return "#BC8F8F";
        }
        else if(text.equals("印度红")){
            return "#CD5C5C";
        }
        else if(text.equals("纯红")){
            return "#FF0000";
        }
        else if(text.equals("耐火砖")){
            return "#B22222";
        }
        else if(text.equals("栗色")){
            return "#800000";
        }
        else if(text.equals("纯白")){
            return "#FFFFFF";
        }
        else if(text.equals("Gainsboro")){
            return "#DCDCDC";
        }
        else if(text.equals("白烟")){
            return "#F5F5F5";
        }
        else if(text.equals("浅灰色")){
            return "#D3D3D3";
        }
        else if(text.equals("银白色")){
            return "#C0C0C0";
        }
        else if(text.equals("深灰色")){
            return "#A9A9A9";
        }
        else if(text.equals("灰色")){
            return "#808080";
        }
        else if(text.equals("暗淡的灰色")){
            return "#696969";
        }
        else if(text.equals("浅粉色")){
            return "#FFB6C1";
        }
        else if(text.equals("脸红的淡紫色")){
            return "#FFF0F5";
        }
        else if(text.equals("苍白的紫罗兰红色")){
            return "#DB7093";
        }
        else if(text.equals("热情的粉红")){
            return "#FF69B4";
        }
        else if(text.equals("深粉色")){
            return "#FF1493";
        }
        else if(text.equals("适中的紫罗兰红色")){
            return "#C71585";
        }
        else if(text.equals("兰花的紫色")){
            return "#DA70D6";
        }
        else if(text.equals("蓟")){
            return "#D8BFD8";
        }
        else if(text.equals("李子")){
            return "#DDA0DD";
        }
        else if(text.equals("紫罗兰")){
            return "#EE82EE";
        }
        else if(text.equals("洋红")){
            return "#FF00FF";
        }
        else if(text.equals("深洋红色")){
            return "#8B008B";
        }
        else if(text.equals("靛青")){
            return "#4B0082";
        }
        else if(text.equals("板岩暗蓝灰色")){
            return "#6A5ACD";
        }
        else if(text.equals("适中的蓝色")){
            return "#0000CD";
        }
        else if(text.equals("海军蓝")){
            return "#000080";
        }
        else if(text.equals("淡钢蓝")){
            return "#B0C4DE";
        }
        return "#000000";
    }
    /**
     * Wraps text in a font tag for HTML-styled text; for example, GetColor("Sword", "#f82f3f")
     * gives <font color=#f82f3f>Sword</font>, with the colour inserted unquoted.
     */
    public static String GetColor(String text,String color){
        return ("<font color="+color+">"+text+"</font>");
    }
    /**
     * Returns true when a uniform draw in [0, 100) exceeds the argument, so the argument is the
     * chance of false. A value of 30 gives true about 70% of the time, 0 almost always gives true,
     * and 100 or more never does.
     */
    public static boolean probability(int probability) {
        boolean isSuccess = false;
        if((Math.random()*100)>probability)
            isSuccess=true;
        return isSuccess;
    }
    /**
     * Maps longevity to a band index: 0 to 9 gives 0, and each value from 10 to 20 gets its own
     * index from 1 to 11, so 15 gives 6; below 0 or above 20 gives -1.
     */
    public static int geteqIndex(int longevity){
        int[][] mim={{0,9},{10,10},{11,11},{12,12},{13,13},{14,14},{15,15},{16,16},{17,17},{18,18},{19,19},{20,20}};
        for(int i=0;i<12;i++)
            if(longevity>=mim[i][0]&&longevity<=mim[i][1])
                return i;
        return -1;
    }
    static AlertDialog.Builder Dialog;
    static loadLayout Layout;
    static battlefied Battle;
    /**
     * Returns a new object parsed from asset json/<s>.json. The asset's lines are joined without
     * separators and decrypted with DesUtils' default key, and the plain JSON is kept in jm under
     * s. Later calls then skip the read and decryption but still parse a fresh object each time. A
     * missing asset, bad ciphertext or a full 50-slot cache makes it return null with nothing
     * cached.
     */
    public static <T> T getObj(MainActivity mainactivity, String s, Class<T> cl) {
        if(jm==null){
            jm=new jiemi[50];
        }
        int i=0;
        for(;i<jm.length&&jm[i]!=null;i++){
            if(s.equals(jm[i].key)){
                Gson g=new Gson();
                return g.fromJson(jm[i].data,cl);
            }
        }
        try {
            DesUtils des=new DesUtils();
            InputStreamReader isr=new InputStreamReader(Fun.self.getResources().getAssets().open("json/"+s+".json"));
            BufferedReader br=new BufferedReader(isr);
            String mLine = null;
            StringBuffer sb = new StringBuffer();
            while((mLine=br.readLine())!=null){
                sb.append(mLine);
            }
            String decodePasswrod=des.decrypt(sb.toString());
            jm[i]=new jiemi();
            jm[i].key=s;
            jm[i].data=decodePasswrod;
            Gson g=new Gson();
            return g.fromJson(jm[i].data,cl);
        }catch (Exception e){
        }
        return null;
    }
    /**
     * Key and decrypted-JSON pair cached by getObj.
     */
    static class jiemi{
        String key;
        String data;
    }

    /**
     * Reads an encrypted save from the file named s|index through Cjson.eReadSave; exie writes
     * that same name, so both must use the same s and the same current index.
     */
    public static Object getS(MainActivity mainactivity, String s, Class cl) {
        Cjson father=new Cjson("/data/user/0/com.melviria.dalu/file/"+s+"|"+index,mainactivity);
        return father.eReadSave(cl);
    }
    static boolean load=true;
    /**
     * Reads the current slot's save s through Cjson, using s+index both in the file path and as
     * the key; xie caches its JSON under that same key (path+index). Synchronized on Saves, so
     * this method and getSv never run at the same time.
     */
    public static synchronized <T> T getSave(MainActivity mainactivity, String s, Class<T> c) {
        Cjson father=new Cjson("/data/user/0/com.melviria.dalu/file/"+s+index,mainactivity);
        father.key=s+index;
        father.readSave(c);
        return (T) father.readSave(c);
    }
    /**
     * Same read as getSave but without the slot number, for saves shared by all slots, such as
     * those written by xien.
     */
    public static synchronized <T> T getSv(MainActivity mainactivity, String s, Class<T> c) {
        Cjson father=new Cjson("/data/user/0/com.melviria.dalu/file/"+s,mainactivity);
        father.key=s;
        father.readSave(c);
        return (T) father.readSave(c);
    }
    /**
     * Reads the CDK string list that xlb writes, passing Cjson a null activity; returns null if
     * reading throws.
     */
    public static String[] getlibao(){
        try {
            Cjson father=new Cjson("/data/user/0/com.melviria.dalu/file/CDK",null);
            father.key="CDK";
            return (String[]) father.readSave(String[].class);
        }catch (Exception e){
        }
        return null;
    }
    /**
     * Reads the warehouse written by xck; if there is none, returns a new Ck with 100 empty item
     * slots and money 0. Null comes back only when reading throws.
     */
    public static Ck getC(){
        try {
            Cjson father=new Cjson("/data/user/0/com.melviria.dalu/file/cangku",null);
            father.key="cangku";
            Ck warehouse=(Ck) father.readSave(Ck.class);
            // Nothing writes the warehouse before its first use, so it starts empty.
            if(warehouse==null){
                warehouse=new Ck();
                warehouse.item=new SaveItem[100];
            }
            return warehouse;
        }catch (Exception e){
        }
        return null;
    }
    /**
     * Warehouse contents: a money amount and an item array, which getC creates with 100 slots.
     */
    static class Ck{
                int money;
        SaveItem[] item;
    }
    /**
     * Writes the warehouse as plain JSON on the UI thread. It reuses the first file whose path
     * contains "cangku", or else starts from the base name, and overwrites it. It then renames the
     * file to the base name plus the DES-encrypted lastModified time. If that name already exists,
     * Files.move throws and the catch leaves the data under the previous name.
     */
    public static  void xck(Ck ItemTable) {
        Fun.self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gs=new Gson();
                    File file = getPATH("cangku");
                    // There is no warehouse file yet, so the write starts from the base name and
                    // makes sure the file directory exists.
                    if(file==null) {
                        file = new File("/data/user/0/com.melviria.dalu/file/cangku");
                        file.getParentFile().mkdirs();
                    }
                    String na = gs.toJson(ItemTable);
                    fileWriterMethod(file,na);
                    // The timestamp is read after the write, so the name suffix belongs to this
                    // save.
                    long init=file.lastModified();
                    DesUtils des=new DesUtils();

                    String path="/data/user/0/com.melviria.dalu/file/cangku"+des.encrypt(String.valueOf(init));
                    Files.move(Paths.get(file.getPath()), Paths.get(path));
                }catch (Exception e){
                }
            }
        });


    }
    /**
     * Same write sequence as xck, for the CDK list. It renames with File.renameTo instead, which
     * signals failure by returning false, so a failed rename leaves the file under its old name
     * without raising anything.
     */
    public static  void xlb(String[] data){
        Fun.self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gs=new Gson();
                    File file = getPATH("CDK");
                    if(file==null) {
                        file = new File("/data/user/0/com.melviria.dalu/file/CDK");
                        file.getParentFile().mkdirs();
                    }
                    String na = gs.toJson(data);
                    fileWriterMethod(file,na);
                    long init=file.lastModified();
                    DesUtils des=new DesUtils();

                    String path="/data/user/0/com.melviria.dalu/file/CDK"+des.encrypt(String.valueOf(init));
                    file.renameTo(new File(path));
                }catch (Exception e){
                }
            }
        });

    }
    /**
     * Reads the settings from the fixed ini file, which is shared by all slots; iniwrite stores it
     * as unencrypted JSON.
     */
    public static shezhi iniread(){
        Cjson father=new Cjson("/data/user/0/com.melviria.dalu/file/ini",null);
        return (shezhi)father.readSave(shezhi.class);
    }
    /**
     * The looping background player; setMusic stops it before replacing it, so it must exist
     * before the first setMusic call.
     */
    static MediaPlayer BackMusic;
    /**
     * Sets each item's uid to its array position and lowers any quality above 5 to 5, leaving null
     * slots as they are. For example, an item moved into slot 7 gets uid 7; seteq runs this after
     * its swap so that uids match positions again.
     */
    public static void rollBag(SaveItem[] item){
        for(int i=0;i<item.length;i++){
            if(item[i]!=null){
                item[i].uid=i;
                if(item[i].quality>5)
                    item[i].quality=5;
            }
        }
    }
    /**
     * Equips bag item p into equipment slot p2 of the current slot's role, overwriting whatever
     * eq[p2] held. Fight is computed before and after through getAttribute, and popThread receives
     * the old value and the change. For example, 1200 before and 1350 after gives (1200, 150).
     * Fun.removeItem then takes the item out of the bag.
     */
    public static  void addeq(View i,int p,int p2,MainActivity m,GetBag k){
        SaveItem[] item=(SaveItem[]) getSave(null,"item",SaveItem[].class);
        roledata role=(roledata) getSave(null,"role",roledata.class);
        role.getAttribute();
        int fight=role.fight;
        role.eq[p2]=item[p];
        Fun.removeItem(m,p,k);
        role.getAttribute();
        new popThread(m,fight,role.fight-fight).start();
    }
    /**
     * Swaps bag slot p with equipment slot p2, so the previously equipped item lands in the bag at
     * p, or null if p2 was empty. It then recomputes fight, renumbers the bag with rollBag and
     * refreshes the GetBag view when one is given. Finally it starts popThread with the old fight
     * and the change and passes only the item array to xie.
     */
    public static  void seteq(View v,int p,int p2,MainActivity m,GetBag t) {
            SaveItem[] item = (SaveItem[]) getSave(null, "item", SaveItem[].class);
            roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
            role.getAttribute();
            int fight = role.fight;
            SaveItem item3 = role.eq[p2];
            SaveItem item2 = item[p];
            role.eq[p2] = item2;
            item[p] = item3;
            ItemNum = p;
            role.getAttribute();
            Saves.rollBag(item);
            if(t!=null)
                t.setDrawable(item);
            new popThread(m, fight, role.fight - fight).start();
            Saves.xie(item, "item");
    }
    /**
     * DES-encrypts ms with DesUtils' default key; returns null on any failure.
     */
    public static String encode(String ms){
        try {
            DesUtils des=new DesUtils();
            return des.encrypt(ms);
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Replaces the file's contents with str, encoded in the platform default charset, then flushes
     * and syncs to the device, so the length() and lastModified() that callers read afterwards
     * reflect this write. Errors are swallowed; xie and xien detect a short write by comparing
     * lengths afterwards.
     */
    public static void fileWriterMethod(File file, String str) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] bytes = str.getBytes();
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.getFD().sync();
            fileOutputStream.close();
        } catch (Exception e) {

        }
    }

    /**
     * Deletes save slot p: for each save name, it removes the first file in the file directory
     * whose path contains that name followed by p. The fd cache is then replaced with an empty
     * table, so getFiles returns nothing for the deleted saves. The warehouse, CDK and ini files
     * carry no slot number and are left alone.
     */
    public static void shanchu(int p) {
        File file=getPATH("/data/user/0/com.melviria.dalu/file/item"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/role"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/cs"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/pet"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/shua"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/shop"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/misson"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/story"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/cjg"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/npc"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/liandan"+p);
        if(file!=null)
            file.delete();
        file=getPATH("/data/user/0/com.melviria.dalu/file/lianqi"+p);
        if(file!=null)
            file.delete();
        fd=new FileData[200];
    }
    /**
     * Returns the first entry in the file directory whose full path contains path, which may be a
     * bare name such as "cangku" or a full path. listFiles has no fixed order, so with several
     * matches the choice isn't predictable. If the directory is missing, listFiles returns null,
     * the loop throws and the catch returns null; mkdirs here targets the directory's parent.
     */
    public static File getPATH(String path) {
        try {
            File file = new File("/data/user/0/com.melviria.dalu/file");
            File[] files = file.listFiles();
            if(!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            for(File f:files){
                if(f.getPath().indexOf(path)!=-1){
                    return f;
                }
            }
        }catch (Exception e){
        }
        return null;
    }
    /**
     * Same substring match as getPATH but collects every matching entry; returns an empty list
     * when nothing matches or listing fails.
     */
    public static ArrayList<File> getPATHS(String path) {
        ArrayList<File> fi=new ArrayList<>();
        try {
            File file = new File("/data/user/0/com.melviria.dalu/file");
            if(!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            for(File f:file.listFiles()){
                if(f.getPath().contains(path)){
                    fi.add(f);
                }
            }
        }catch (Exception e){
        }
        return fi;
    }
    /**
     * Deletes every entry of the file directory, for all slots and the shared saves; File.delete
     * removes a subdirectory only when it is empty, and nothing happens when the directory is
     * missing.
     */
    public static void shanchu() {
        try {
        File file = new File("/data/user/0/com.melviria.dalu/file");
        File[] files = file.listFiles();
            if(!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if(files!=null)
            for (File f : files) {
                f.delete();
            }
        }catch (Exception e){
        }
    }
    /**
     * Writes a save shared by all slots, named by path alone, which getSv reads back; the steps
     * match xie below, but without the slot index in the file name or the cache key.
     */
    public static  void xien(Object ItemTable,String path) {
        Fun.self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gs=new Gson();
                try {
                    // The JSON is first written under the backup directory, which this method
                    // never creates; if that directory is missing, createNewFile throws and the
                    // catch drops the whole save.
                    File file = new File("/data/user/0/com.melviria.dalu/backup/" + path);
                    file.createNewFile();
                    String na = gs.toJson(ItemTable);
                    if(na!=null) {
                        // The cache is updated before the disk write, so getFiles returns the new
                        // JSON even if the write below comes up short.
                        setFiles(path,na);
                        fileWriterMethod(file,na);
                        // A short write stops here, leaving only the backup copy and keeping the
                        // old save in the file directory untouched.
                        if(file.length()!=na.getBytes().length)
                            return;
                        // The name suffix is the DES-encrypted lastModified time: a write at time
                        // T goes to file/<path> followed by the encrypted T.
                        long init=file.lastModified();
                        DesUtils des=new DesUtils();

                        String Path="/data/user/0/com.melviria.dalu/file/"+path+des.encrypt(String.valueOf(init));
                        File f=new File(Path);
                        // A file with exactly this name is removed first, since Files.move without
                        // options fails when the target already exists.
                        if(f.exists()){
                            f.delete();
                        }
                        Files.move(Paths.get(file.getPath()), Paths.get(Path));
                        // Every other file whose path contains the base path is then deleted,
                        // leaving one current copy; this cleanup runs only if the move produced
                        // the new file, and matching is by substring of the full path.
                        ArrayList<File> f2= getPATHS("/data/user/0/com.melviria.dalu/file/"+path);
                        f=new File(Path);
                        if(f.exists()){
                            for(int i=0;i<f2.size();i++){
                                if(!f2.get(i).getPath().equals(Path)){
                                    f2.get(i).delete();
                                }
                            }
                        }
                    }else{
                        xie(ItemTable,path);
                    }
                }catch (Exception e){
                }
            }
        });
    }
    //先写入备份目录，再以加密后的修改时间为后缀移入存档目录，并删除同名旧存档
    public static  void xie(Object ItemTable,String path) {
        Fun.self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gs=new Gson();
                try {
                    // The backup name includes the slot, so saves for different slots use separate
                    // temporary files.
                    File file = new File("/data/user/0/com.melviria.dalu/backup/" + path+index);
                    file.createNewFile();
                    String na = gs.toJson(ItemTable);
                    if(na!=null) {
                        setFiles(path+index,na);
                        fileWriterMethod(file,na);
                        // Compares byte counts in the default charset, the same encoding
                        // fileWriterMethod writes with.
                        if(file.length()!=na.getBytes().length)
                            return;
                        long init=file.lastModified();
                        DesUtils des=new DesUtils();

                        String Path="/data/user/0/com.melviria.dalu/file/"+path+index+des.encrypt(String.valueOf(init));
                        File f=new File(Path);
                        if(f.exists()){
                            f.delete();
                        }
                        // The move takes the file out of the backup directory, so a completed save
                        // leaves nothing behind there.
                        Files.move(Paths.get(file.getPath()), Paths.get(Path));
                        ArrayList<File> f2= getPATHS("/data/user/0/com.melviria.dalu/file/"+path+index);
                        f=new File(Path);
                        if(f.exists()){
                            for(int i=0;i<f2.size();i++){
                                if(!f2.get(i).getPath().equals(Path)){
                                    f2.get(i).delete();
                                }
                            }
                        }
                    }else{
                        xie(ItemTable,path);
                    }
                }catch (Exception e){
                }
            }
        });


    }
    /**
     * Synchronous variant for text that is already serialised. It writes na to the backup file and
     * renames it into the file directory with the encrypted-timestamp suffix. There is no fd cache
     * entry, slot index, length check or removal of older copies, and a failed renameTo only
     * returns false.
     */
    public static  void xie(String na,String path) {
        Gson gs=new Gson();
        try {
            File file = new File("/data/user/0/com.melviria.dalu/backup/" + path);
            file.createNewFile();
            if(na!=null) {
                fileWriterMethod(file,na);
                long init=file.lastModified();
                DesUtils des=new DesUtils();
                String Path="/data/user/0/com.melviria.dalu/file/"+path+des.encrypt(String.valueOf(init));
                file.renameTo(new File(Path));
            }
        }catch (Exception e){
        }
    }
    /**
     * Encrypts the fixed external file des/skill.json in place: it reads all lines joined without
     * separators, encrypts them with the default key and overwrites the same file; any failure
     * shows a toast reading "null".
     */
    public static  void jiamia(String path) {
        File file=null;
        try {
            file= new File("/storage/emulated/0/des/skill.json");
            DesUtils des=new DesUtils();
            InputStreamReader isr=new InputStreamReader(new FileInputStream(file.getPath()));
            BufferedReader br=new BufferedReader(isr);
            String mLine = null;
            StringBuffer sb = new StringBuffer();
            while((mLine=br.readLine())!=null){
                sb.append(mLine);
            }
            String decodePasswrod=des.encrypt(sb.toString());
            fileWriterMethod(file,decodePasswrod);
        }catch (Exception e){
            new toast(Fun.self,"null",R.drawable.toast).start();
        }
    }
    /**
     * Reads asset json/<path>.json, joins its lines and encrypts them with DesUtils' default key.
     * It writes the result to json/<path>.json on external storage, creating that directory when
     * needed, in the form getObj decrypts with the same key.
     */
    public static  void jiami(String path) {
            File file=null;
            try {
                file= new File("/storage/emulated/0/json/"+path+".json");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                DesUtils des=new DesUtils();
                InputStreamReader isr=new InputStreamReader(Fun.self.getResources().getAssets().open("json/"+path+".json"));
                BufferedReader br=new BufferedReader(isr);
                String mLine = null;
                StringBuffer sb = new StringBuffer();
                while((mLine=br.readLine())!=null){
                    sb.append(mLine);
                }
                String decodePasswrod=des.encrypt(sb.toString());
                fileWriterMethod(file,decodePasswrod);
            }catch (Exception e){
                new toast(Fun.self,"null",R.drawable.toast).start();
            }
    }
    /**
     * Writes na as DES-encrypted JSON to file/<key>|<index> right away on the calling thread,
     * overwriting any earlier copy; getS reads this name back, and there is no backup step,
     * timestamp suffix or cache entry as in xie.
     */
    public static  void exie(Object na,String key) {
        Gson gs=new Gson();
        try {
            File file=new File("/data/user/0/com.melviria.dalu/file/"+key+"|"+index);
            if(!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            DesUtils des=new DesUtils();
            fileWriterMethod(file,des.encrypt(gs.toJson(na)));
        }catch (Exception e){
        }
    }
    /**
     * Stores the settings as plain JSON in the fixed ini file on the calling thread, overwriting
     * the old file; iniread reads it back.
     */
    public static  void iniwrite(shezhi ItemTable) {
        Gson gs=new Gson();
        try {
            File file=new File("/data/user/0/com.melviria.dalu/file/ini");
            if(!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fileWriterMethod(file,gs.toJson(ItemTable));
        }catch (Exception e){
        }
    }
    /**
     * Loads the drawable for img on a new background thread, then sets it as the view's background
     * on the UI thread, since views may only be changed there.
     */
    public static void setback(View view, int img) {
        new Thread(new Runnable(){
            @Override
            public void run() {
                Drawable d =Fun.self.getDrawable(img);
                Fun.self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackground(d);
                    }
                });
            }
        }).start();
    }
    public static  void oncreateBag(MainActivity m){
        ItemNum=0;
    }
    /**
     * Moves the red highlight to t: the previous view is set back to black, ignoring any exception
     * from it, and t becomes petText; a null t throws before petText changes.
     */
    public static void setPetTextView(TextView t){
        if(petText!=null) {
            try {
                petText.setTextColor(0xFF000000);
            } catch (Exception e) {
            }
        }
        t.setTextColor(0xFFFF0000);
        petText=t;
    }
    /**
     * DES-encrypts str with the given key; returns an empty string on any failure.
     */
    public static String des(String key,String str){
        String na="";
        try {
            DesUtils des=new DesUtils(key);
            na=des.encrypt(str);
        }catch (Exception e){
        }
        return na;
    }
    /**
     * Reverse of des: decrypts str with key and returns an empty string on failure, so ens(k,
     * des(k, s)) gives s back.
     */
    public static String ens(String key,String str){
        String na="";
        try {
            DesUtils des=new DesUtils(key);
            na=des.decrypt(str);
        }catch (Exception e){

        }
        return na;
    }
    /**
     * Switches the looping track only when mins differs from the current name, so calling again
     * with the same name keeps playback going. Volume is sz.yinyue as a percentage; for example,
     * 60 becomes 0.6 on both channels. Backgroundmusic starts empty, so the first real name always
     * switches, which needs BackMusic and sz already set.
     */
    public static void setMusic(MainActivity m,String mins) {
        if(!Backgroundmusic.equals(mins)){
        float volume=sz.yinyue*0.01f;
            BackMusic.stop();
            BackMusic= MediaPlayer.create(m,m.mp3(mins));
            BackMusic.setLooping(true);
            BackMusic.setVolume(volume,volume);
            BackMusic.start();
            Backgroundmusic=mins;
        }
    }
    public static int getheight(MainActivity m){
        return m.getWindowManager().getDefaultDisplay().getHeight();//当前设备的屏幕高度
    }
    public static int getwidth(MainActivity m){
        return m.getWindowManager().getDefaultDisplay().getWidth();//当前设备的屏幕宽度

    }
    /**
     * Sizes a view inside a LinearLayout as fractions of mainActivity.getheight() and getwidth().
     * Height and top margin scale with the height, width and left margin with the width, each cut
     * down to whole pixels. With width 1080 and height 1920, x 0.5 and y 0.1 give 540 by 192, and
     * a parent of another type throws ClassCastException.
     */
    public static void setLinearLayoutSize(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            LinearLayout.LayoutParams para;
            para = (LinearLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }

    /**
     * AbsoluteLayout version that sets only the size, width from the width and height from the
     * height, leaving the position params unchanged.
     */
    public static void setAbsoluteLayout(MainActivity mainActivity, View view, float x, float y) {
            AbsoluteLayout.LayoutParams para;
            para = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            view.setLayoutParams(para);
    }
    /**
     * Both sides scale with the height, so equal x and y give a square; 0.1 with height 1920 gives
     * 192 by 192 whatever the width.
     */
    public static void setAbs(MainActivity mainActivity, View view, float x, float y) {
            AbsoluteLayout.LayoutParams para;
            para = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getheight()*x);
            view.setLayoutParams(para);
    }
    /**
     * Both sides scale with the width, so equal x and y give a square based on the width.
     */
    public static void setAbw(MainActivity mainActivity, View view, float x, float y) {
            AbsoluteLayout.LayoutParams para;
            para = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getwidth() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            view.setLayoutParams(para);
    }
    /**
     * LinearLayout sizing where both sides and the top margin scale with the height and only the
     * left margin with the width.
     */
    public static void setLay(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            LinearLayout.LayoutParams para;
            para = (LinearLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getheight()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * Both sides and the left margin scale with the width, and the top margin with the height.
     */
    public static void setLab(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            LinearLayout.LayoutParams para;
            para = (LinearLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getwidth() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * All four values scale with the width.
     */
    public static void setLw(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            LinearLayout.LayoutParams para;
            para = (LinearLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getwidth() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getwidth()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * FrameLayout version where all four values scale with the height; a left margin of 0.05 with
     * height 1920 is 96 pixels.
     */
    public static void setFra(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            FrameLayout.LayoutParams para;
            para = (FrameLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getheight()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getheight()*x1);
            view.setLayoutParams(para);
    }
    /**
     * FrameLayout sizing where the size and top margin scale with the height and the left margin
     * with the width.
     */
    public static void setFral(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            FrameLayout.LayoutParams para;
            para = (FrameLayout.LayoutParams) view.getLayoutParams();
            para.height =(int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getheight()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * Size and left margin scale with the width, while y1 is used directly as a top margin in
     * pixels.
     */
    public static void setFrat(MainActivity mainActivity, View view, float x, float y, float x1, int y1) {
            FrameLayout.LayoutParams para;
            para = (FrameLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getwidth() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=y1;
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * FrameLayout version where all four values scale with the width.
     */
    public static void setFraw(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            FrameLayout.LayoutParams para;
            para = (FrameLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getwidth() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getwidth()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * Same as setLinearLayoutSize; the params are cast to LinearLayout.LayoutParams, so the parent
     * must be a LinearLayout.
     */
    public static void setFrameLayoutSize(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            LinearLayout.LayoutParams para;
            para = (LinearLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * Same sizing as setLinearLayoutSize, but posted through self.runOnUiThread so it can be
     * called from a background thread; self must have been set by toast() first.
     */
    public static void setUISize(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams para;
                    para = (LinearLayout.LayoutParams) view.getLayoutParams();
                    para.height = (int)(mainActivity.getheight() * y);
                    para.width = (int)(mainActivity.getwidth()*x);
                    para.topMargin=(int)(mainActivity.getheight()*y1);
                    para.leftMargin=(int)(mainActivity.getwidth()*x1);
                    view.setLayoutParams(para);
                }
            });
    }
    /**
     * RelativeLayout version that sets only the size, width from the width and height from the
     * height.
     */
    public static void setRl(MainActivity mainActivity, View view, float x, float y) {
            RelativeLayout.LayoutParams para;
            para = (RelativeLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            view.setLayoutParams(para);
    }
    /**
     * Same computation as setLinearLayoutSize, for a view in a LinearLayout.
     */
    public static void setImageButtonSize(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            LinearLayout.LayoutParams para;
            para = (LinearLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * FrameLayout counterpart of setLinearLayoutSize; off() calls it with all zeros to collapse a
     * view.
     */
    public static void FimgSize(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            FrameLayout.LayoutParams para;
            para = (FrameLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * Same computation as setLinearLayoutSize, for a view in a LinearLayout.
     */
    public static void setTextViewSize(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            LinearLayout.LayoutParams para;
            para = (LinearLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getheight() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getheight()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * GridLayout version where all four values scale with the width.
     */
    public static void setwgw(MainActivity mainActivity, View view, float x, float y, float x1, float y1) {
            GridLayout.LayoutParams para;
            para = (GridLayout.LayoutParams) view.getLayoutParams();
            para.height = (int)(mainActivity.getwidth() * y);
            para.width = (int)(mainActivity.getwidth()*x);
            para.topMargin=(int)(mainActivity.getwidth()*y1);
            para.leftMargin=(int)(mainActivity.getwidth()*x1);
            view.setLayoutParams(para);
    }
    /**
     * One fd entry: key is the save name (with the slot number when written by xie, without it
     * when written by xien) and data is its last JSON.
     */
    static class FileData{
        String data;
        String key;
    }
}
