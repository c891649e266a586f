/*
 * Holds game-wide static helpers and shared state for one activity. It settles offline idle
 * rewards by fetching a time string over HTTP, rolling per-minute drops, playing a settlement
 * animation and then opening the result dialog. It also keeps the bag as a compact SaveItem array:
 * items are added with stacking rules, consumed by count, and removed by shifting later slots
 * left; most of these helpers load the bag with Saves.getSave, change it and write it back with
 * Saves.xie. Alongside sit cost and experience formulas, status-bar refresh, settings toggles, and
 * the login, registration and cloud-save dialogs, which talk to server pages through the login
 * helper. The static fields self, the status-bar views and the tables filled by kaioshi must be
 * set before the helpers that read them run.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so state such as self, Hpbar or ani is shared by all callers and lasts
 * as long as the class is loaded.
 */
public class Fun {

    /**
     * Rolls offline rewards: sit, exp, money and fen stay at their defaults when the constructor
     * returns and are filled later by the background thread it starts.
     */
    static class outLine{
        ArrayList<SaveItem> sit;
        int exp;
        int money;
        int fen;

        /**
         * now is the reply text from the server, parsed as an integer in the same unit as
         * role.lixiantime; dividing the gap by 60 gives whole minutes, so both values are seconds.
         */
        outLine(String now){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //读取物品表格
                    Item[] it = (Item[])Saves.getObj(self, "item", Item[].class);
                    roledata r = (roledata) Saves.getSave(null, "role", roledata.class);
                    outlineMap[] out=( outlineMap[]) Saves.getObj(self, "outlineMap", outlineMap[].class);
                    // role.lixian selects which offline map's yields and drop list apply.
                    outlineMap om = out[r.lixian];
                    //获得收取的分钟
                    int t = (Integer.parseInt(now)-r.lixiantime);
                    // Integer division drops partial minutes, for example a gap of 3725 gives 62;
                    // a negative gap gives a negative fen and the roll loop below runs zero times.
                    fen = t/60;
                    // The cap is 480 minutes, so a gap of 30000 seconds (500 minutes) still yields
                    // exactly 480 rolls.
                    if(fen>480)fen = 480;//最大上限八小时
                    sit = new ArrayList<>();
                    Random md = new Random();
                    // Each minute is one independent roll of experience, money and every drop in
                    // the map's list.
                    for(int i=0;i<fen;i++){
                        // nextInt(max-min+1)+min is inclusive at both ends: min 3 and max 5 give
                        // 3, 4 or 5, and nextInt throws if max is below min.
                        exp += md.nextInt(om.maxexp-om.minexp+1)+om.minexp;
                        money += md.nextInt(om.maxmoney-om.minmoney+1)+om.minmoney;
                        for (int i1 = 0; i1 < om.drop.length; i1++) {
                            // The drop chance is a percentage, checked by probability once per
                            // drop per minute, so 480 minutes at 1.5 averages about 7 hits.
                            if(probability(om.drop[i1].probability)){
                                // Types 23 and above, apart from 30 and 31, count as stackable
                                // here and merge into one entry per item id.
                                if(it[om.drop[i1].id].type>=23&&it[om.drop[i1].id].type!=30&&it[om.drop[i1].id].type!=31){
                                    //如果已有拾取,就合并
                                    int f = -1;
                                    // The search stops at the first matching entry; sit holds no
                                    // nulls, so the null test never ends it early.
                                    for(int j=0;j<sit.size()&&sit.get(j)!=null;j++){
                                        if(sit.get(j).id==om.drop[i1].id){
                                            f = j;
                                            break;
                                        }
                                    }
                                    // Merging adds the drop's number to the existing entry rather
                                    // than adding a second entry for the same id.
                                    if(f!=-1){sit.get(f).number += om.drop[i1].number;
                                    }else{
                                        sit.add(it[om.drop[i1].id].getItem(om.drop[i1].number,om.drop[i1].level,om.drop[i1].quality, -1));}
                                }else{//不可堆叠
                                    int q = om.drop[i1].quality;
                                    // Any negative quality is normalised to -1 before it reaches
                                    // getItem or getInskillBook.
                                    if(q<0)q=-1;
                                    // Drop id -1 marks a skill book built by getInskillBook from
                                    // the drop's level, not an entry of the item table.
                                    if(om.drop[i1].id==-1){
                                        sit.add(new SaveItem().getInskillBook(om.drop[i1].level,q));
                                    }else{
                                        sit.add(it[om.drop[i1].id].getItem(om.drop[i1].number,om.drop[i1].level,q, -1));
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();

        }
    }

    //结算离线收益并播放结算动画
    static class runing extends Thread{
        /**
         * kb is the server time text; setkey must store it before start, since run parses it for
         * both outLine and outlineDialog.
         */
        String kb;
        outLine ot;
        InterDialog it;

        runing(InterDialog it){
            this.it=it;
        }

        public void setkey(String kb){
            this.kb=kb;
        }

        /**
         * Runs on its own thread: it dismisses the waiting dialog, plays the progress frames on a
         * second thread and the idle loop on this one, and the result dialog opens when the
         * progress frames finish.
         */
        @Override
        public void run() {
            // outLine rolls on its own thread; ot is read only when outlineDialog opens, after the
            // 88 progress frames at 56 ms each plus the 300 ms pause, about 5.2 s later.
            ot = new outLine(kb);
            wDialogAnimation wd = new wDialogAnimation();
            // Resource ids for the frame sets: 88 progress frames and 11 idle frames.
            int[] progressFrames = self.ImageArr("jindu",88);
            int[] idleFrames = self.ImageArr("lixianguaji",11);
            // View changes have to run on the UI thread, so the dismissal and the label text are
            // posted to it instead of run here.
            self.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    it.dialog.dismiss();
                    wd.t1.setText("正在结算离线收益...");
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        for(int j=0;j<progressFrames.length;j++){
                            // Each drawable is loaded on the worker thread and only assigned on
                            // the UI thread; the fresh local per frame gives each posted Runnable
                            // its own frame.
                            Drawable drawable = self.getDrawable(progressFrames[j]);
                            Thread.sleep(56);
                            self.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wd.fp.setBackground(drawable);
                                }
                            });
                        }
                        Thread.sleep(300);
                        self.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The parsed server time goes to outlineDialog together with the
                                // animation dialog, so the result view follows the animation.
                                new outlineDialog(ot,Integer.parseInt(kb),wd.dialog);
                            }
                        });
                    }catch (Exception e){

                    }
                }
            }).start();
            //挂机动画循环播放五次
            try{
                // The idle loop plays 5 × 11 frames at 90 ms, about 4.95 s, in parallel with the
                // progress frames on the other thread.
                for(int n=0;n<5;n++){
                    for(int j=0;j<idleFrames.length;j++){
                        Drawable drawable = self.getDrawable(idleFrames[j]);
                        Thread.sleep(90);
                        self.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wd.ft.setBackground(drawable);
                            }
                        });
                    }
                }
            }catch (Exception e){

            }
        }
    }

    //按等级段取技能进阶所需数值
    public static int skilljinjie(int id){
        // Integer division groups ids in tens: ids 0–9 give 5000, ids 10–19 give 20000, and id 45
        // gives index 4, which is 200000.
        int j = id/10;
        // Twenty values, so ids from 200 up raise ArrayIndexOutOfBoundsException.
        int [] i= {5000,20000,50000,100000,200000,500000,1000000,2000000,5000000,10000000,20000000,40000000,60000000,80000000,100000000,150000000,200000000,300000000,400000000,500000000};
        return i[j];
    }

    /**
     * i is a percent chance against a draw in [0,100): 30 is true about 30% of the time, 100 or
     * more is always true and 0 or less is never true.
     */
    public static boolean probability(double i){
        return i>(new Random().nextDouble()*100);
    }

    // Plays a short sound and frees its player when it ends
    static void playSound(Context context,int id){
        MediaPlayer mp=MediaPlayer.create(context,id);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer done){
                // Releasing on completion frees the player's native resources; each call creates a
                // new MediaPlayer, so without this every sound would keep one.
                done.release();
            }
        });
        mp.start();
    }

    /**
     * Posts to the UI thread, so it can be called from worker threads, and does nothing while
     * Hpbar is still null.
     */
    public static  void  setT(MainActivity self,roledata role){
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(Hpbar!=null){
                    // Only the width scales with the ratio: Hp 50 of MaxHp 200 gives 0.215 × 0.25
                    // = 0.05375, while height and position fractions stay fixed.
                    Saves.FimgSize(self,Hpbar,0.215f*role.Hp/role.MaxHp,0.0205f,0.276f,0.0111f);
                    Saves.FimgSize(self,Mpbar,0.215f*role.Mp/role.MaxMp,0.0205f,0.276f,0.0364f);
                    // The experience bar uses role.exp against getExp for the current level, so at
                    // level 0 with 250 exp the bar is half of 0.215.
                    Saves.FimgSize(self,Expbar,0.215f*role.exp/getExp(role.level),0.0205f,0.276f,0.0617f);
                    Money.setText(String.valueOf(role.money));
                    Yuanbao.setText(String.valueOf(role.yuanbao));
                }
            }
        });
    }
    /**
     * uid is used as an array slot index by sortItem, so it must match the item's current position
     * in the saved bag.
     */
    public static void removeItem(MainActivity self,int uid,GetBag GB){
        SaveItem[] i=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
        sortItem(i,uid);
        // rollBag runs again after sortItem, which has already called it once.
        Saves.rollBag(i);
        if(GB!=null)GB.setDrawable(i);
        // Writing the array back under the key "item" keeps the saved bag in step with what GB
        // shows.
        Saves.xie(i,"item");
    }

    /**
     * Same as the overload above but works on an array the caller already loaded, which is changed
     * in place and then saved.
     */
    public static void removeItem(SaveItem[] i,int uid,GetBag GB){
        sortItem(i,uid);
        Saves.rollBag(i);
        if(GB!=null)GB.setDrawable(i);
        Saves.xie(i,"item");
    }
    /**
     * Breakthrough table, two levels deep, filled by kaioshi from the "tupo" data.
     */
    public static tupo[][] tp;
    public static int getExp(int i){
        // Experience needed for a level is (level+10)^5/200: level 0 needs 500 and level 10 needs
        // 3,200,000/200 = 16000; from roughly level 203 the double exceeds int range and the cast
        // saturates at Integer.MAX_VALUE.
        return (int)(Math.pow(i+10,5)/200);
    }

    /**
     * Linear search up to the first null; returns the matching entry's min field, or 0 when the id
     * is absent.
     */
    public static int getHAOGAN(npcData[] datas,int id){
        for(int i=0;i<datas.length&&datas[i]!=null;i++){
            if(datas[i].id==id){
                return datas[i].min;
            }
        }
        return 0;
    }

    /**
     * Each row is {id, progress}; only the first row for id counts, and the result is false only
     * when that row's progress is at least lo, so an absent id gives true.
     */
    public static boolean lessfinishStory(int[][] i,int id,int lo){
        boolean re=true;
        for(int j=0;j<i.length&&i[j]!=null;j++){
            if(i[j][0]==id){
                if(i[j][1]>=lo){
                    re=false;
                }
                break;
            }
        }
        return re;
    }


    /**
     * Mirror of lessfinishStory: with a row {3,5}, id 3 and lo 4 give true; lo 6 or a missing id
     * give false.
     */
    public static boolean isfinishStory(int[][] i,int id,int lo){
        boolean re=false;
        for(int j=0;j<i.length&&i[j]!=null;j++){
            if(i[j][0]==id){
                if(i[j][1]>=lo){
                    re=true;
                }
                break;
            }
        }
        return re;
    }

    /**
     * The activity used by every UI call and data load here; it must be assigned before any of
     * those helpers run.
     */
    public static MainActivity self;
    /**
     * The game server's address for page, such as "time.php?". The address is the system property
     * dalu.server when it is set, else http://203.0.113.10/.
     */
    static String server(String page){
        return System.getProperty("dalu.server","http://203.0.113.10/")+page;
    }
    /**
     * Written by getrole and read by kaioshi.
     */
    static int iss;
    /**
     * True while there is local save data to upload; yuncundang clears it after an upload with key
     * "1" wipes local files, and donyun sets it again after a download.
     */
    public static boolean isEm = true;
    /**
     * Fetches on a new thread with a GET and 3 s connect and read timeouts, collects the whole
     * body, hands it to r through setkey and then starts r.
     */
    static  void fs(String urlString,runing r){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");//使用get请求
                    conn.setConnectTimeout(3000);//设置连接超时为3秒
                    conn.setReadTimeout(3000);
                    // Any status other than 200, or any exception while connecting or reading,
                    // goes to failed, which closes r's waiting dialog.
                    if(200 == conn.getResponseCode()){//返回码为200代表请求成功
                        InputStream is =conn.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while((len = is.read(buffer)) != -1){//将输入流写入到流中,直到读取结束
                            baos.write(buffer,0,len);
                            baos.flush();//刷新流
                        }
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset; the text is expected to be a plain integer time.
                        r.setkey(baos.toString());
                        r.start();
                    }else{failed(r.it);}
                }catch (Exception e){
                    failed(r.it);
                }
            }
        }).start();
    }

    /**
     * Same flow as the overload above, for the outlineMap runner type.
     */
    static  void fs(String urlString,outlineMap.runing r){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");//使用get请求
                    conn.setConnectTimeout(3000);//设置连接超时为3秒
                    conn.setReadTimeout(3000);
                    if(200 == conn.getResponseCode()){//返回码为200代表请求成功
                        InputStream is =conn.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while((len = is.read(buffer)) != -1){//将输入流写入到流中,直到读取结束
                            baos.write(buffer,0,len);
                            baos.flush();//刷新流
                        }
                        r.setkey(baos.toString());
                        r.start();
                    }else{failed(r.it);}
                }catch (Exception e){
                    failed(r.it);
                }
            }
        }).start();
    }
    /** A failed fetch closes the waiting dialog, which cannot be cancelled, and says so. */
    static void failed(InterDialog it){
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                it.dialog.dismiss();
                new toast(self,"网络连接失败",R.drawable.toast).start();
            }
        });
    }
    //用来获取签名校验的值
    public static String getrole(Context context){
        // iss is set before the lookup, so it holds 500000 even when the method ends in an
        // exception and returns null.
        try {
            iss = 500000;
            // GET_SIGNATURES fills packageInfo.signatures; only the first certificate is
            // fingerprinted.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            // SHA-1 of the certificate bytes gives 20 bytes, rendered below as 20 colon-separated
            // uppercase hex pairs.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for(int i=0;i<publicKey.length;i++){
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // A one-digit hex value is padded so each byte takes two characters, e.g. 0x0A
                // gives "a", upper-cased to "A", padded to "0A".
                if (appendString.length() == 1){
                    hexString.append("0");
                }
                hexString.append(appendString).append(":");
            }
            String result = hexString.toString();
            // Each pair is followed by a colon, so the last character is cut: bytes 0x0A, 0xFF end
            // as "0A:FF".
            return result.substring(0,result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    static int[] inskillexp=new int[0];
    /**
     * Status-bar views assigned elsewhere; the UI-thread setT checks only Hpbar before using all
     * five.
     */
    public static FrameLayout Hpbar;
    public static FrameLayout Mpbar;
    public static FrameLayout Expbar;
    public static TextView Money;
    public static TextView Yuanbao;

    /**
     * Counts routines with eq equal to 1, stopping at the first null slot.
     */
    public static int getSkilleqNumber(Routine[] rs){
        int s = 0;
        for(int i=0;i<rs.length&&rs[i]!=null;i++){
            if(rs[i].eq==1)s++;
        }
        return s;
    }

    /**
     * base[tier] × 1.1^level × 1.2^(rank/10), truncated: tier 2, level 3, rank 25 gives 4000 ×
     * 1.331 × 1.44 = 7666.56, so 7666; tier must be 0–9.
     */
    public static int GetRouExp(int tier,int level,int rank){
        int r = rank/10;
        int[] base = {1000,2000,4000,8000,16000,32000,64000,128000,256000,512000};
        return (int)(base[tier]*Math.pow(1.1,level)*Math.pow(1.2,r));
    }

    //按未锁定词条的比例计算洗练消耗
    public static int SkillRollExp(Routine.Attribute[] attributes,int level,int rank){
        int unlocked = 0;
        int total = 0;
        for(int i=0;i<attributes.length&&attributes[i]!=null;i++){
            // Counting stops at the first null, so entries after a gap are not included in either
            // count.
            if(attributes[i].lock==0)unlocked++;
            total++;
        }
        // With every entry locked, or no entries at all, unlocked is 0 and the factor is 0, so the
        // cost is 0 instead of a division by zero.
        double d = unlocked!=0?Math.pow((double)total/unlocked,1.5):0.0;
        int r = rank/10;
        return (int)(d*400.0*Math.pow(1.1,level)*Math.pow(1.2,r));
    }

    /**
     * Same formula as the Routine version with a base of 1000, so equal inputs cost 2.5 times as
     * much.
     */
    public static int SkillRollExp(Inskill.Attribute[] attributes,int level,int rank){
        int unlocked = 0;
        int total = 0;
        for(int i=0;i<attributes.length&&attributes[i]!=null;i++){
            if(attributes[i].lock==0)unlocked++;
            total++;
        }
        double d = unlocked!=0?Math.pow((double)total/unlocked,1.5):0.0;
        int r = rank/10;
        return (int)(d*1000.0*Math.pow(1.1,level)*Math.pow(1.2,r));
    }

    /**
     * Plain int sum, which wraps around on overflow.
     */
    public static int qiuhe(int[] is){
        int sum = 0;
        for(int i=0;i<is.length;i++){
            sum += is[i];
        }
        return sum;
    }

    public static String[] buff = {"雷罚","剑气纵横"};
    public static String[] xueyuan = {"青莲剑宗","空山派","苍山派","墨羽宗","陨星宗","烈阳宗","神风宫"};

    /**
     * One pair of indices into ani per entry of xueyuan, in the same order; the pair's second
     * index is always the first plus one.
     */
    public static int[][] xueyuanan={{0,1},{6,7},{4,5},{8,9},{10,11},{12,13},{2,3}};
    /**
     * for_r must be 0 or 1: school 1 with for_r 1 returns ani[7]; ani must already be loaded by
     * kaioshi.
     */
    public static Animation getAnimation(int xueyuan,int for_r){
        return ani[xueyuanan[xueyuan][for_r]];
    }
    /**
     * Descriptions in the same order as xueyuan, seven entries.
     */
    public static String[] xueyuaninfo = {"主教剑，是星元大陆历史最悠久的门派。据说青莲学院创始人是一位突破了位面束缚可游历于各个大陆的圣人，因此青莲学院也是六大院中底蕴最丰富的，青莲学院管理松散，修习到一定水平的弟子可以选择在学院内继续修习，也可以选择前往大陆各个地方历练，据说星元大陆的许多侠客都是青莲学院的弟子。",
            "主教刀，所学刀法都需要许多修为的注入，因此空山学院的弟子修为是最精进的，在当初六大院长合力对抗穷奇残魂时也是空山学院院长给了穷奇致命一击才能够顺利击破。空山学院建立在一座深山之中，这座无名山也因为空山学院而被世人称为空山，原本十分茂密的空山因为弟子常年拿树木丛林练刀法而秃了大半，同时也因为每年木材的高产量，空山学院竟成为了六大学院中最富有的学院。",
            "主教拳掌，是几个门派中最擅长近身搏斗的学院，在修行之道大衰之际，苍山学院依旧受到许多人追捧，每年苍山学院的招生也是最热闹的。但苍山学院的修习对体格要求非常严格，若非先天体格强健之人无法修习此道，体格不足者强行修习容对身体造成损伤。身为六大学院之一，苍山学院时刻谨记院长嘱咐，时刻预防穷奇突破封印。",
            "主教枪，因枪分长短，因此女子为短枪，男子为长枪，该学院在六学院内中规中矩，是唯一男女比例一比一的学院，学院建在墨园，临近书院，因此学院学生闲时也舞文弄墨，弟子大多文武双全，发展较为均衡，学院不禁止男女结伴修练，前提是不能影响到他人，若被举报的次数多了必须强制分离，其院长在击败穷奇的战斗上重伤了穷奇的残魂，虽拼尽全力未将其震碎，却也产出了巨大效能，为击破穷奇发挥了重大作用。其院长心高气傲，经常调侃其他门派规距太多，遭受其他门派的白眼。",
            "主教指爪，陨星学院的创办在星元大陆上是一个较为独特的存在。陨星学院的第一人院长解烈传闻曾是是苍山学院某届的二师兄，一心以学习宗内最强功法为目标，为此拼命努力，但是苍山学院的功法本身对修行弟子的身体天赋就有着极高的天赋，更何况宗内的不传之密。在一次宗门内比大会上，解烈不只是输给了大师兄，连后入门的小师弟解烈都没有打过，为此心灰意冷，对修仙丧失了信心。看着大师兄最后修行秘法之后，修为日益强大，解烈颓废不堪，在师傅多次劝导无果后，师傅将解烈逐出了学院，没有了进取之心的解烈已经不适合在学院内继续修行。按照学院的律令，被逐出学院的人本应该是要被收回修为的，但解烈本身并没有犯下什么大错，再加上大师兄小师弟等多名弟子为其求情，师傅网开一面，并没有收回解烈的修为。出了学院后，解烈依旧浑浑噩噩，直到解烈听说大师兄在六大学院大比中败给青莲学院。那时候的解烈说不清到底是真的想修行更厉害的功法，还是只是单纯想学会剑法后能赢得苍山学院的众弟子，最终解烈进了青莲学院。青莲学院最开始本不想让解烈入门，但解烈苦跪三天后最终还是被收入门内，由当年的大长老教解烈剑法，可解烈没想到的是，剑法其实也并不适合解烈，解烈遭遇了比在苍山学院更严重的打击。颓废后的解烈再次开始整天饮酒度日，这次青莲学院没有将解烈逐出学院，但也半流放解烈于一处密林看守采集人员的安全，而这种任务在学院里面一般是由新人接取的。在密林中，解烈的修为不升反降，因为解烈迟迟找不到自己的修行路，直到有一次，解烈看到了熊虎大战。解烈看到了老虎和熊想斗，俩者都是庞然大物，但是在对抗的时候，虎掌和熊掌都会伸出爪子来加强自身的战斗力。那一刻的解烈悟了，双眼越发明亮，解烈以苍山学院的拳法为本，以青莲学院的剑法为延伸，临摹熊虎的战斗姿势，创造出了全新的爪法修行。在禀告青莲学院之后，解烈的想法获得的支持，之后的解烈的修为精深猛进。为此青莲学院还额外给解烈拿陨石铁打造了一双利爪送与解烈作为奖励。穷奇之乱时，解烈既有拳法的刚猛，又有剑法的犀利，牢牢拖住了穷奇残魂的行动，立下了不世功勋，之后在青莲学院支持下，成立了专门教导爪法的学院，这个学院更多招收的是修行剑法和拳法有天赋又不强的一批人，就像当年的解烈。因为解烈的那场大战，陨星双爪这一武器对解烈助益非凡，而一个修行指爪的人武器也尤为重要，解烈将学院取名为陨星学院。",
            "主教弓，原名射日学院，后改为烈日学院，最终改外烈阳学院。烈阳学院在六大院中是独一档的存在，六院大比，因为规则和擂台的原因，烈阳学院往往是垫底的存在，但烈阳学院的弟子却又是其他学院的修士前往其他地方历练最喜欢的搭档，烈阳学院的名字最初由来，是有大能修习之后向猎人学习弓箭之法，在上古之时，成功以自己修为化作利箭射中如同大日般的凶兽之眼，导致其重创。烈阳二字，指的不是烈阳学院修行的功法至烈至阳，而是说弓箭之法的修行就要如同烈阳一般一往无前。烈阳学院的修行方向和其他学院不同，与其说是修人，更不如说是修器，越是高深的修士，越能更加充分调动自身的修为化作利箭攻击敌人，传闻烈阳学院有一至高绝学，修习到极致可以将整个人化作一只箭射出，其伤害是青莲学院剑法伤害的无数倍，但代价则是修士的性命。",
            "主教扇，功法较为极端，可救死扶伤，也可杀人于无形，所有神风学院的学员都有一个秘制香囊，除了自己以外没有第二个人知道香囊内装的是用于救命的药粉，还是索命的毒粉。之所以功法极端只因神风学院有段伤感的历史往事，神风学院创始之人为一对双胞胎姐妹，姐姐名为碧，妹妹名为青，她们创办学院教书育人，且经常外出游历救治天下疾苦，游离过程中遇到一位心地善良的男子，一起加入到救死扶伤的队伍中，三人一起面对世间的辛酸冷暖，姐姐不知不觉便爱上了这名男子，本是件美事，直到那年，天生异变，穷奇残魂危害人间，她们三人便携手一起前往罗刹海域救治伤员，男子在救治伤员的过程中不幸被穷奇残魂的混沌魔念击中，姐姐悲痛万分不顾妹妹阻拦，施展禁技痴情咒，以命换命，复活了男子，男子醒来后像是丢了魂魄一般，没有一丝喜怒哀乐，朝着远处走去，妹妹一人抱着姐姐的尸体，泪水夺眶而出，直至整个世界变暗，视线模糊。当妹妹醒来时，穷奇残魂已被击破，男子已不知去向，过了很多年，突然有一天外出游历的弟子紧急回报，有一神似男子的人在云中城附近出没，妹妹立刻寻去，见真是男子，妹妹靠近想问个究竟，谁知男子身旁突然出现一名蒙着黑纱身材妖娆的女子，一掌拍向妹妹，所用功法本源竟有一丝混沌之气，随后，男子竟搂着黑纱女子面带讥讽之色的看了一眼倒在地上的妹妹，便消失在人群中。妹妹回到神风学院后进入闭关境地再也未出，并下令逐出一切男性学员，要求女性学员斩断七情六欲，禁止与世间男子有一丝感情，并命令大长老开始教授杀人之技。且改变了院长传承要求，学院内任何一人不论以任何手段杀了现任院长便能够成为下一任院长，大概也是因为这种继任的模式，导致神风学院内人数稀少，但弟子的实力在六大学院中最强。"
    };
    /**
     * Reads the settings from storage on each call; a zidong of 0 becomes 1 with the auto label,
     * any other value becomes 0, and the change is written straight back.
     */
    public static void setzidong(Button button){
        shezhi sez = Saves.iniread();
        if(sez.zidong==0){
            sez.zidong=1;
            button.setText("  自动战斗");
            button.setBackgroundResource(R.drawable.zidong);
        }else{
            sez.zidong=0;
            button.setText("  手动战斗");
            button.setBackgroundResource(R.drawable.shoudong);
        }
        Saves.iniwrite(sez);
    }
    /**
     * Speed flips between 1 and 2; any stored value other than 1 is reset to 1.
     */
    public static void setspeed(Button button){
        shezhi sez = Saves.iniread();
        if(sez.speed==1){
            sez.speed=2;
            button.setText("  二倍速度");
            button.setBackgroundResource(R.drawable.erbei);
        }else{
            sez.speed=1;
            button.setText("  一倍速度");
            button.setBackgroundResource(R.drawable.yibei);
        }
        Saves.iniwrite(sez);
    }
    /**
     * Seven rows of five id/value pairs, the same count of rows as xueyuan.
     */
    public static xing[][] xjson={
            {new xing(10,180),new xing(8,75),new xing(6,75),new xing(11,150),new xing(27,22)},
            {new xing(10,180),new xing(12,60),new xing(13,60),new xing(9,75),new xing(15,30)},
            {new xing(10,180),new xing(11,150),new xing(28,22),new xing(12,60),new xing(13,60)},
            {new xing(10,180),new xing(7,75),new xing(25,22),new xing(26,22),new xing(14,30)},
            {new xing(10,180),new xing(6,75),new xing(4,60),new xing(5,60),new xing(8,75)},
            {new xing(10,180),new xing(7,75),new xing(4,60),new xing(5,60),new xing(8,75)},
            {new xing(10,150),new xing(11,125),new xing(29,22),new xing(14,30),new xing(15,30)}};
    static class xing{
        int id;
        int value;
        xing(int id,int value){this.id=id;this.value=value;}
    }
    //查找固定元素是否在整数数组中
    public static boolean findint(Integer[] c,Integer s){
        boolean st = false;
        for(int i=0;i<c.length;i++){if(s.equals(c[i])){st=true;break;}}
        return st;
    }
    /**
     * s is unboxed for the == comparison, so a null s throws NullPointerException.
     */
    public static boolean findint(int[] c,Integer s){
        boolean st = false;
        for(int i=0;i<c.length;i++){if(s==c[i]){st=true;break;}}
        return st;
    }
    //生成不重复的随机整数数组
    public static Integer[] random(int s,int min,int max){
        Integer[] i = new Integer[s] ;
        Random ran = new Random();
        for(int j=0;j<s;j++){
            Integer n = ran.nextInt(max-min+1)+min;
            while(findint(i,n))n=ran.nextInt(max-min+1)+min;
            i[j]=n;
        }
        return i;}

    /**
     * Turns the resource ids from ImageArr into drawables, one per id, in the same order.
     */
    public static Drawable[] readImage(MainActivity self,String name,int i){
        int[] xCounters = self.ImageArr(name,i);
        Drawable[] drawable = new Drawable[xCounters.length];
        for(int j = 0; j < drawable.length; j++){
            drawable[j] = self.getResources().getDrawable(xCounters[j]);//获取对应的Drawable
        }
        return drawable;
    }

    //校验名字是否符合标准
    public static int CheakName(String s){
        // Status codes: 0 valid, 1 empty, 2 longer than 6 characters, 3 contains a space; the
        // checks run in that order, so a 7-character name with a space returns 2.
        int status = 0;
        if(s.equals(null)||s.equals(""))status = 1;
        else if(s.length()>6){status = 2;}
        else if(s.indexOf(" ")!=-1){status = 3;}
        return status;
    }

    /**
     * Puts a new pet built from template pet into the first empty slot of the saved pet array; the
     * array is written back either way, and false means every slot was taken.
     */
    public static boolean addPet(int pet,MainActivity self){
        PetJson Pet[] = (PetJson[]) Saves.getObj(self, "pet", PetJson[].class);
        petdata Petdata[] = (petdata[])Saves.getSave(null, "pet", petdata[].class);
        boolean added = false;
        for(int i=0;i<Petdata.length;i++){
            if(Petdata[i]==null){
                Petdata[i]=Pet[pet].onCreate(self);
                added = true;
                break;
            }
        }
        Saves.xie(Petdata,"pet");
        return added;
    }

    public static class xhcz{
        int rlevel;
        double add;
        class Costitem{
            int id;
            int number;
        }
        Costitem costitem;
        int id;
        String key;
    }
    /**
     * Filled by kaioshi from the "xing" data.
     */
    public static xhcz[] xcz;

    static class Animation{
        int id;
        Data djdz;
        Data hxdz;
        Data zddj;
        float size;
        float scr;
        Data addz;
        Data gjdz;
        boolean fz;

        static class Data{
            String key; int time;int mtime;
        }
    }
    /**
     * Filled by kaioshi from the "animation" data; getAnimation indexes it.
     */
    public static Animation[] ani;
    /**
     * Loads the shared tables and settings; it must run after self is set, since each load and
     * getrole use it, and any load failure propagates as the thrown exception.
     */
    public static void kaioshi() throws Exception{
        xcz = (xhcz[])Saves.getObj(self, "xing", xhcz[].class);
        ani=(Animation[])Saves.getObj(self, "animation", Animation[].class);
        tp = (tupo[][]) Saves.getObj(self, "tupo", tupo[][].class);
        // Saves.sz is the in-memory settings object that the login and cloud-save dialogs read and
        // update.
        Saves.sz=Saves.iniread();
        String signature = new DesUtils().decrypt("742a180f66310ab2d136a7a66c30e34c2ef186e881657ebdacc064acddbf0780b279f5c709c6f9a52d635e5dedca35314fe9f9388cbc4e3b4b9d80ce20a38642");
        // The app's signing fingerprint from getrole is compared with a value DesUtils decrypts at
        // startup.
        if (!getrole( self).equals(signature)) {
            for(int n=iss;n<0;n++){
                Thread.sleep(1000);
            }
        }
    }

    /**
     * i1 selects the kind: -1 is a skill book of level i2, 10000 and up is pet item i1-10000,
     * otherwise item i1 with count i3 and level i2.
     */
    public static void addItem(Item[] it,SaveItem[] iss,int i1,int i2,int i3,MainActivity mc){
        SaveItem s;
        if(i1==-1){//技能书
            s = new SaveItem().getInskillBook(i2,-1);
        }else if(i1>=10000){//宠物道具
            s = new SaveItem().getPetItem(i1-10000,0,i3,mc);
        }
        else{s = it[i1].getItem(i3,i2,-1,-1);}
        // Types below 23, and 30 and 31, never stack: each goes into the first empty slot with uid
        // set to that slot's index.
        if(s.type<23||s.type==31||s.type==30){
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }
        else if(s.type==32){//按等级堆叠
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(iss[i].id==s.id&&iss[i].level==s.level){
                    iss[i].number=iss[i].number+s.number;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }else{//可堆叠
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(iss[i].id==s.id){
                    iss[i].number=iss[i].number+s.number;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }
    }


    /**
     * Like the overload above, but quality and type are passed through to getItem and the skill
     * book, and the pet item is built with self.
     */
    public static void addItem(Item[] it,SaveItem[] iss,int i1,int i2,int i3,int quality,int type){
        SaveItem s;
        if(i1==-1){//技能书
            s = new SaveItem().getInskillBook(i2,quality);
        }else if(i1>=10000){//宠物道具
            s = new SaveItem().getPetItem(i1-10000,0,i3, self);
        }
        else{s = it[i1].getItem(i3,i2,quality,type);}
        if(s.type<23||s.type==31||s.type==30){
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }
        else if(s.type==32){//按等级堆叠
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(iss[i].id==s.id&&iss[i].level==s.level){
                    iss[i].number=iss[i].number+s.number;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }else{//可堆叠
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(iss[i].id==s.id){
                    iss[i].number=iss[i].number+s.number;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }
    }
    /**
     * Places an already built item by the same three stacking rules; the item object itself goes
     * into the slot and gets its uid.
     */
    public static void addItem(SaveItem[] iss,SaveItem s,int i3){
        if(s.type<23||s.type==31||s.type==30){
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }
        else if(s.type==32){//按等级堆叠
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(iss[i].id==s.id&&iss[i].level==s.level){
                    iss[i].number=iss[i].number+s.number;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }else{//可堆叠
            for(int i=0;i<iss.length;i++){
                if(iss[i]==null){
                    iss[i] = s;
                    iss[i].uid=i;
                    break;
                }else if(iss[i].id==s.id){
                    iss[i].number=iss[i].number+s.number;
                    break;
                }else if(i==iss.length-1){
                    int k = s.price;
                    int l = s.number;
                }
            }
        }
    }

    static String[] tb = {"无妄","紫阳","青莲","烈阳","真阳","清涛","惊涛","梵天","珈蓝","日月","玉清","太清","上清","无极","昊天","清霜","孤风","流影","孤影","七星","破浪","追云","逐日","追电","追月","天风","幻海","幻潮","天罡","地煞","葵水","乙木","庚金","戊土","丁火","邪影"};
    static String[] tab = {"神功", "大法","秘录", "真经", "心经", "真诀", "心诀","秘录","真典","禁录","宝录","真功","玄功","禁法"};

    /**
     * Adds a list of items to the saved bag; anything that finds no slot is sold, adding price ×
     * number to money, then the bag and, when money is positive, the role are saved.
     */
    public static void addItemTable(ArrayList<SaveItem> iss, int money,int exp){
        SaveItem[] i=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
        for(int k=0;k<iss.size()&&iss.get(k)!=null;k++){
            if(iss.get(k).type<23||iss.get(k).type==31||iss.get(k).type==30){
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k);
                        i[j].uid=j;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }else if(iss.get(k).type==32){//按等级堆叠
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k);
                        i[j].uid=j;
                        break;
                    }else if(i[j].id==iss.get(k).id&&i[j].level==iss.get(k).level){
                        i[j].number=i[j].number+ iss.get(k).number;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }else{//可堆叠
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k);
                        i[j].uid=j;
                        break;
                    }else if(i[j].id==iss.get(k).id){
                        i[j].number=i[j].number+iss.get(k).number;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }
        }
        Saves.xie(i,"item");
        // Experience is credited inside the same branch, so with money at 0 and nothing sold the
        // exp argument is not applied.
        if(money>0){
            roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
            role.money=role.money+money;
            role.addExp(exp);
            Saves.xie(role,"role");
        }
    }

    /**
     * Same placement and selling as the overload above, but the money and experience go to the
     * role passed in and only the bag is saved; the caller must save that role.
     */
    public static void addItemTable(ArrayList<SaveItem> iss, int money,int exp,roledata role){
        SaveItem[] i=(SaveItem[])Saves.getSave(null,"item",SaveItem[].class);
        for(int k=0;k<iss.size()&&iss.get(k)!=null;k++){
            if(iss.get(k).type<23||iss.get(k).type==31||iss.get(k).type==30){
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k);
                        i[j].uid=j;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }else if(iss.get(k).type==32){//按等级堆叠
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k);
                        i[j].uid=j;
                        break;
                    }else if(i[j].id==iss.get(k).id&&i[j].level==iss.get(k).level){
                        i[j].number=i[j].number+ iss.get(k).number;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }else{//可堆叠
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k);
                        i[j].uid=j;
                        break;
                    }else if(i[j].id==iss.get(k).id){
                        i[j].number=i[j].number+iss.get(k).number;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }
        }
        Saves.xie(i,"item");
        if(money>0){
            role.money=role.money+money;
            role.addExp(exp);
        }
    }

    /**
     * Each entry of iss is an index into it; copies made by clone go into i, which is changed in
     * place and returned, nothing is saved and items with no free slot are skipped.
     */
    public static SaveItem[] addItemTable(ArrayList<Integer> iss,SaveItem it[],SaveItem[] i){
        for(int k=0;k<iss.size()&&iss.get(k)!=null;k++){
            if(it[iss.get(k)].type<23||it[iss.get(k)].type==31||it[iss.get(k)].type==30){
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = it[iss.get(k)].clone();
                        i[j].uid=j;
                        break;
                    }
                }
            }else if(it[iss.get(k)].type==32){//按等级堆叠
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = it[iss.get(k)].clone();
                        i[j].uid=j;
                        break;
                    }else if(i[j].id==it[iss.get(k)].id&&i[j].level==it[iss.get(k)].level){
                        i[j].number=i[j].number+ it[iss.get(k)].number;
                        break;
                    }
                }
            }else{//可堆叠
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = it[iss.get(k)].clone();
                        i[j].uid=j;
                        break;
                    }else if(i[j].id==it[iss.get(k)].id){
                        i[j].number=i[j].number+it[iss.get(k)].number;
                        break;
                    }
                }
            }
        }
        return i;
    }
    /**
     * Works on a bag array the caller holds and saves neither bag nor role; only new stackable
     * entries are placed as clones, other items go in as the list's own objects.
     */
    public static void addItemTable(SaveItem[] i,ArrayList<SaveItem> iss, int money,int exp,roledata role){
        for(int k=0;k<iss.size()&&iss.get(k)!=null;k++){
            if(iss.get(k).type<23||iss.get(k).type==31||iss.get(k).type==30){
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k);
                        i[j].uid=j;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }else if(iss.get(k).type==32){//按等级堆叠
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k);
                        i[j].uid=j;
                        break;
                    }else if(i[j].id==iss.get(k).id&&i[j].level==iss.get(k).level){
                        i[j].number=i[j].number+ iss.get(k).number;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }else{//可堆叠
                for(int j=0;j<i.length;j++){
                    if(i[j]==null){
                        i[j] = iss.get(k).clone();
                        i[j].uid=j;
                        break;
                    }else if(i[j].id==iss.get(k).id){
                        i[j].number=i[j].number+iss.get(k).number;
                        break;
                    }else if(j==i.length-1){
                        money = money +iss.get(k).price* iss.get(k).number;
                        break;
                    }
                }
            }
        }
        if(money>0){
            role.money=role.money+money;
            role.addExp(exp);
        }
    }

    //刷新状态栏
    public static void setT(MainActivity activity){
        roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
        Saves.FimgSize(activity,Hpbar,0.215f*role.Hp/role.MaxHp,0.0205f,0.276f,0.0111f);
        Saves.FimgSize(activity,Mpbar,0.215f*role.Mp/role.MaxMp,0.0205f,0.276f,0.0364f);
        Saves.FimgSize(activity,Expbar,0.215f*role.exp/getExp(role.level),0.0205f,0.276f,0.0617f);
        Money.setText(String.valueOf(role.money));
        Yuanbao.setText(String.valueOf(role.yuanbao));
    }

    public static class cs {
        int id;
        int[] data;
        /**
         * intkey picks which of the six data slots is set to 1, so it must be 0–5.
         */
        cs(int id,int intkey){this.id=id;data = new int[6];data[intkey]=1;}
    }

    /**
     * Deletes files whose names equal sn followed by "|" and Saves.index, limiting the deletion to
     * the current save slot.
     */
    public static void delet(String sn){
        //定义遍历执行的目录
        File dirs = new File("/data/user/0/com.melviria.dalu/file/");
        for(File file : dirs.listFiles()){//遍历文件
            if(file.getName().equals(sn+"|"+Saves.index)){file.delete();}//删除文件
        }
    }

    public static    class tupo{
        String key;
        int level;//境界
        int costexp;//消耗经验
        int costwuxue;//消耗武学
        double mianshang;//免伤
        class costItem{
            int id;int number;
        }   costItem costitem;//消耗道具

        int addHp;//气血
        int addfagong;//法攻
        int addwugong;//物攻
        int addfafang;//法防
        int addwufang;//物防
        int addmingzhong;//命中
        int addshanbi;//闪避
        int addbaoji;//暴击
        int addrenxing;
        int addbaokang;//抗暴击
        int addspeed;//速度
        int addMp;//魔力
        int addchuantou;//穿透
        int addbaoshang;//暴击伤害
        int addshixiao;
        int addqixiao;
        int addfakang;
        int addwukang;
        int addbaojian;
        int addfight;//提升战力
        int getfight;
        int color;
        String image;//图片
    }


    /**
     * Takes number units of id from the bag: a slot with more than needed is reduced and the loop
     * stops; a slot with the same or fewer is removed whole and the rest still needed carries on.
     */
    public static void CostItem(SaveItem[] s,int id,int number,GetBag GB){
        for(int i=0;i<s.length&&s[i]!=null;i++){
            if(s[i].id==id){
                // The test is strict, so a slot of exactly 4 with 4 needed is removed rather than
                // left at 0; a slot of 10 with 4 needed becomes 6.
                if(s[i].number>number){
                    s[i].number=s[i].number-number;
                    break;
                }else{
                    number = number - s[i].number;
                    sortItem(s,i);
                }
            }
        }
        // The bag view is refreshed and the array saved after the loop, even if fewer units than
        // requested were found.
        if(GB!=null)GB.setDrawable(s);
        Saves.xie(s,"item");
    }

    /**
     * Same consumption as the overload above, but nothing is redrawn or saved; the caller owns the
     * array and must write it back.
     */
    public static void CostItem(SaveItem[] s,int id,int number){
        for(int i=0;i<s.length&&s[i]!=null;i++){
            if(s[i].id==id){
                if(s[i].number>number){
                    s[i].number=s[i].number-number;
                    break;
                }else{
                    number = number - s[i].number;
                    sortItem(s,i);
                }
            }
        }
    }
   /**
    * id and number are parallel arrays; number is reduced in place, so the caller's array holds
    * the remaining counts afterwards.
    */
   public  static void CostItemTable(SaveItem[] s, int[] id, int[] number,GetBag GB){
        for(int j=0;j<id.length;j++){
            for(int i=0;i<s.length&&s[i]!=null;i++){
                if(s[i].id==id[j]){
                    if(s[i].number>number[j]){
                        s[i].number=s[i].number-number[j];
                        break;
                    }else{
                        number[j] = number[j] - s[i].number;
                        sortItem(s,i);
                    }
                }
            }

        }
       // The bag view is redrawn only when the current scene is "储物"; the array is saved in every
       // scene.
       if(Saves.sence.equals("储物")){if(GB!=null)GB.setDrawable(s);}
       Saves.xie(s,"item");
    }

    /**
     * Does nothing when the role has less than Money, so no partial payment happens; otherwise it
     * updates the status bar through the UI-thread setT and saves the role.
     */
    public static void CostMoney(int Money){
        roledata role = (roledata) Saves.getSave(null, "role", roledata.class);
        if(role.money>=Money){
            role.money = role.money-Money;
            setT(self,role);
            Saves.xie(role,"role");
        }
    }


    /**
     * Totals the count of id across every slot up to the first null, so split stacks are summed.
     */
    public static int getItemNum(SaveItem[] s,int id){
        int num = 0;
        for(int i=0;i<s.length&&s[i]!=null;i++){
            if(s[i].id==id){
                num=num+s[i].number;
            }
        }
        return num;
    }
    /**
     * Removes slot id by shifting later items left up to the first null: [A,B,C,null] with id 1
     * becomes [A,C,null,null], and a full [A,B,C] with id 0 becomes [B,C,null].
     */
    public static  void sortItem(SaveItem[] s,int id){
        for(int j=id;j<s.length&&s[j]!=null;j++){
            if(j+1<s.length){
                s[j] = s[j+1];
            }else{
                s[j] = null;
            }
        }

        // Clearing the last slot covers a full array, where no null stops the shift and the final
        // item would otherwise be left in two slots.
        s[s.length-1]=null;
        Saves.rollBag(s);
    }

    /**
     * Entries of id are uids, matched against each slot's uid field rather than used as indices;
     * rollBag runs once after all removals, so uids are not renumbered between them.
     */
    public static void sortItemTable(SaveItem[] s,ArrayList<Integer> id){
        for(int k=0;k<id.size()&&id.get(k)!=null;k++){
            for(int j=0;j<s.length&&s[j]!=null;j++){
                if(s[j].uid!=id.get(k).intValue()){continue;}
            for(int l=j;l<s.length&&s[l]!=null;l++){
                if(l+1<s.length){
                    s[l] = s[l+1];
                }else{
                    s[l] = null;
                }
            }
            break;
            }
        }

        s[s.length-1]=null;
        Saves.rollBag(s);
    }

    /**
     * Replaces the panel's views with the registration form; denglu switches the same panel back
     * to the login form, and dialog is only dismissed after a successful register-then-login.
     */
    public static void zhuce(FrameLayout back,Dialog dialog){
        back.removeAllViews();
        back.setBackgroundResource(R.drawable.zhuchemianban);
        EditText u = new EditText(self);back.addView(u);u.setBackground(null);
        Saves.setFraw(self,u,0.4f,0.09f,0.18f,0.116f);
        u.setTypeface(self.face);
        u.setHint("请输入用户名");
        EditText m = new EditText(self);back.addView(m);m.setBackground(null);
        Saves.setFraw(self,m,0.4f,0.09f,0.18f,0.190f);
        m.setTypeface(self.face);
        m.setHint("请输入密码");
        // Both password fields are masked, and registration goes ahead only when their texts are
        // identical.
        m.setTransformationMethod(new PasswordTransformationMethod());
        EditText mm = new EditText(self);back.addView(mm);mm.setBackground(null);
        Saves.setFraw(self,mm,0.4f,0.09f,0.18f,0.264f);
        mm.setTypeface(self.face);
        mm.setHint("请输入密码");
        mm.setTransformationMethod(new PasswordTransformationMethod());
        FrameLayout denglu = new FrameLayout(self);back.addView(denglu);
        Saves.setFraw(self,denglu,0.22f,0.06f,0.03f,0.35f);
        denglu.setBackgroundResource(R.drawable.genghuanzhanghao);
        FrameLayout zhuce = new FrameLayout(self);back.addView(zhuce);
        Saves.setFraw(self,zhuce,0.22f,0.06f,0.32f,0.35f);
        zhuce.setBackgroundResource(R.drawable.zhanghaozhuce);
        denglu.setOnTouchListener(new Battle.buttontouch(self));
        denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                denglu(back,dialog);
            }
        });
        zhuce.setOnTouchListener(new Battle.buttontouch(self));
        zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = u.getText().toString();
                String word = m.getText().toString();
                String word2 = mm.getText().toString();
                // Only the first failing check shows a toast, in the order empty user, empty
                // password, mismatch, space in password, space in user.
                if(user.length()==0){
                    new toast(self,"账号不能为空",R.drawable.toast).start();
                }else if(word.length()==0){
                    new toast(self,"密码不能为空",R.drawable.toast).start();
                }
                else if(!word.equals(word2)){
                    new toast(self,"两次输入不一致",R.drawable.toast).start();
                }else if(word.contains(" ")){
                    new toast(self,"密码不能有空格",R.drawable.toast).start();
                }else if(user.contains(" ")){
                    new toast(self,"账号不能有空格",R.drawable.toast).start();
                }
                else{

                    login login = new login(server("zhuce.php?"), new String[]{"user","word"}, new String[]{user,word},"注册中，请稍后...");
                    login.setRun(new Runnable() {
                        @Override
                        public void run() {
                            // Any reply except "404" counts as a completed registration and starts
                            // a login with the same credentials; "404" means the name is taken.
                            if(!login.result.equals("404")){
                                login login2 = new login(server("dudui.php?"), new String[]{"user","word"}, new String[]{user,word},"登录中，请稍后...");
                                login2.setRun(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Login replies: "404" invalid account, "403" success,
                                        // anything else a system error.
                                        if(login2.result.equals("404")){
                                            new toast(self,"无效账号",R.drawable.toast).start();
                                        }else if(login2.result.equals("403")){
                                            // The dismissal is posted to the UI thread, because
                                            // this callback's thread is set by the login helper.
                                            self.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialog.dismiss();
                                                }
                                            });
                                            // Credentials are kept in Saves.sz and persisted with
                                            // iniwrite, so the login forms can fill them in next
                                            // time.
                                            Saves.sz.user = user;
                                            Saves.sz.word = word;
                                            Saves.iniwrite(Saves.sz);
                                            new toast(self,"注册成功",R.drawable.toast).start();
                                        }else{
                                            new toast(self,"系统错误",R.drawable.toast).start();
                                        }
                                    }
                                });
                                login2.start();

                            }else{
                                new toast(self,"账号被占用",R.drawable.toast).start();
                            }
                        }
                    });
                    login.start();

                }
            }
        });
    }

    /**
     * Rebuilds the panel as the login form, pre-filled from Saves.sz; the view named denglu opens
     * registration and the view named zhuce submits the login.
     */
    public static void denglu(FrameLayout back, Dialog dialog){
        back.removeAllViews();
        back.setBackgroundResource(R.drawable.denglumianban);
        EditText u = new EditText(self);back.addView(u);u.setBackground(null);
        Saves.setFraw(self,u,0.4f,0.09f,0.18f,0.116f);
        u.setTypeface(self.face);
        u.setHint("请输入用户名");
        if(Saves.sz.user!=null)u.setText(Saves.sz.user);
        EditText m = new EditText(self);back.addView(m);m.setBackground(null);
        Saves.setFraw(self,m,0.4f,0.09f,0.18f,0.184f);
        m.setTypeface(self.face);
        m.setHint("请输入密码");
        m.setTransformationMethod(new PasswordTransformationMethod());
        if(Saves.sz.word!=null)m.setText(Saves.sz.word);
        FrameLayout denglu = new FrameLayout(self);back.addView(denglu);
        Saves.setFraw(self,denglu,0.2f,0.06f,0.03f,0.35f);
        denglu.setBackgroundResource(R.drawable.zhucebutton);
        FrameLayout zhuce = new FrameLayout(self);back.addView(zhuce);
        Saves.setFraw(self,zhuce,0.2f,0.06f,0.34f,0.35f);
        zhuce.setBackgroundResource(R.drawable.denglubutton);
        denglu.setOnTouchListener(new Battle.buttontouch(self));
        denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhuce(back,dialog);
            }
        });
        zhuce.setOnTouchListener(new Battle.buttontouch(self));
        zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = u.getText().toString();
                String word = m.getText().toString();
                if(user.length()==0){
                    new toast(self,"账号不能为空",R.drawable.toast).start();
                }else if(word.length()==0){
                    new toast(self,"密码不能为空",R.drawable.toast).start();
                }
                else if(word.indexOf(" ")!=-1){
                    new toast(self,"密码不能有空格",R.drawable.toast).start();
                }else if(user.indexOf(" ")!=-1){
                    new toast(self,"账号不能有空格",R.drawable.toast).start();
                }
                else{
                    login login = new login(server("dudui.php?"), new String[]{"user","word"}, new String[]{user,word},"登录中，请稍后...");
                    login.setRun(new Runnable() {
                        @Override
                        public void run() {
                            // Same result codes as registration's login step, except that any
                            // reply other than "404" or "403" is shown as a wrong password.
                            if(login.result.equals("404")){
                                new toast(self,"无效账号",R.drawable.toast).start();
                            }else if(login.result.equals("403")){
                                dialog.dismiss();
                                Saves.sz.user = user;
                                Saves.sz.word = word;
                                Saves.iniwrite(Saves.sz);
                                new toast(self,"登录成功",R.drawable.toast).start();
                            }else{
                                new toast(self,"密码错误",R.drawable.toast).start();
                            }
                        }
                    });
                    login.start();

                }
            }
        });
    }
    /**
     * Opens the cloud-save dialog: it shows the stored user, asks getsave.php for the cloud status
     * text, and offers upload and download buttons.
     */
    public static void loadyun() {
        Dialog dialog = new AlertDialog.Builder(self).show();
        FrameLayout back = new FrameLayout(self);
        back.setBackgroundResource(R.drawable.yuncunmianban);
        dialog.setContentView(back);
        TextView id = new TextView(self);back.addView(id);
        Saves.setFraw(self,id,0.4f,0.09f,0.21f,0.125f);
        id.setTypeface(self.face);
        id.setText(Saves.sz.user);
        TextView yun = new TextView(self);back.addView(yun);
        Saves.setFraw(self,yun,0.4f,0.09f,0.21f,0.2f);
        yun.setTypeface(self.face);
        yun.setText("wu");

        // The reply replaces the placeholder text on the UI thread; the download button later
        // checks that text.
        login login = new login(server("getsave.php?"), new String[]{"user","word"}, new String[]{Saves.sz.user,Saves.sz.word},"正在连接网络...");
        login.setRun(new Runnable() {
            @Override
            public void run() {
              self.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      yun.setText(login.result);
                  }
              });
            }
        });
        login.start();


        FrameLayout yuncundang = new FrameLayout(self);back.addView(yuncundang);
        Saves.setFraw(self,yuncundang,0.22f,0.06f,0.03f,0.35f);
        yuncundang.setBackgroundResource(R.drawable.shangchuancundang);
        yuncundang.setOnTouchListener(new Battle.buttontouch(self));
        yuncundang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upload needs local data (isEm) and a confirmation; the confirm button acts only
                // in the "开场" scene, then closes both dialogs and uploads with key "1", which
                // wipes local data once the server reports success.
                if(isEm){
                    djingao dj = new djingao(self,"本次操作将上传所有本地数据至服务器，并且会删除本地数据，用于设备数据转移，如出现存档数据丢失，请加入官群联系群主管理员进行数据恢复。");
                    dj.onCreate();
                    WindowManager.LayoutParams p = dj.pop.getWindow().getAttributes();//获取对话框当前的参数值
                    // The warning dialog's height is set to 0.2 of self.getwidth().
                    p.height = (int) (self.getwidth()*0.2f);//高度
                    dj.pop.getWindow().setAttributes(p);//设置生效

                    dj.okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(Saves.sence.equals("开场")){
                                dj.pop.dismiss(); dialog.dismiss();
                                yuncundang("1");
                            }
                        }
                    });
                }else{
                    new toast(self,"存档数据为空",R.drawable.toast).start();
                }
            }
        });
        FrameLayout xiazhaicundang = new FrameLayout(self);back.addView(xiazhaicundang);
        Saves.setFraw(self,xiazhaicundang,0.22f,0.06f,0.35f,0.35f);
        xiazhaicundang.setBackgroundResource(R.drawable.xiazhaicundang);
        xiazhaicundang.setOnTouchListener(new Battle.buttontouch(self));
        xiazhaicundang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download is offered only in the "开场" scene and only when the status text fetched
                // for yun is not "无".
                if(Saves.sence.equals("开场")){
                    if(!yun.getText().toString().equals("无")){
                        donyun(dialog);
                    }else{
                        new toast(self,"没有云存档数据",R.drawable.toast).start();
                    }
                }
            }
        });
        // Width and height are both fractions of self.getwidth(): 0.6 and 0.45 of it.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        p.width = (int) (self.getwidth()*0.6f);//宽度
        p.height = (int) (self.getwidth()*0.45f);//高度
        dialog.getWindow().setAttributes(p);//设置生效
    }

    public static void donyun(Dialog dialog1){
        // Requests closer than 1000 ms to the last one are ignored; Saves.time is shared, so any
        // other code updating it also blocks this.
        if(System.currentTimeMillis()>Saves.time+1000){
            Saves.time = System.currentTimeMillis();
            login login = new login(server("loadsave.php?"), new String[]{"user","word"}, new String[]{Saves.sz.user,Saves.sz.word},"正在导入云存档，请勿退出游戏");
            login.setRun(new Runnable() {
                @Override
                public void run() {
                    if(login.result.equals("404")){
                        new toast(self,"存档下载失败",R.drawable.toast).start();
                    }else{
                        // A reply other than "404" is parsed as a FileData array; a null parse
                        // result counts as a failed download and leaves local data untouched.
                        Saves.FileData[] fd = new Gson().fromJson(login.result,Saves.FileData[].class);
                        if(fd!=null){//如果存档不为空的话
                            // Local saves are deleted and the 200-entry cache is reset before
                            // restoring, so only entries in the download remain.
                            Saves.shanchu();
                            Saves.fd = new Saves.FileData[200];//删除所有数据文件后创建空的临时数据
                            // Restoring stops at the first null entry; the "ini" entry replaces
                            // Saves.sz and is written with iniwrite, and every other entry is
                            // written under its own key.
                            for(int i=0;i<fd.length&&fd[i]!=null;i++){
                                if(!fd[i].key.equals("ini"))Saves.xie(fd[i].data,fd[i].key);
                                else {
                                    Saves.sz = new Gson().fromJson(fd[i].data,shezhi.class);
                                    Saves.iniwrite(Saves.sz);
                                }
                            }
                            dialog1.dismiss();
                            isEm = true;
                            new toast(self,"存档下载成功",R.drawable.toast).start();
                        }else new toast(self,"存档下载失败",R.drawable.toast).start();
                    }
                }
            });
            login.start();
        }
    }

    static class Talent{
        int id;
        String key;
        String info;
    }

    /**
     * Maps a file name to its upload key: names containing "cangku", "CDK" or "huanpi" return that
     * word as is, and checks run in array order, so the first word found wins.
     */
    public static String findSaveKey(String fileName){
        String[] key = new String[]{"cangku","CDK","huanpi"};
        String[] key2 = new String[]{"item","role","pet","liandan","lianqi","shop","cjg","shua","mijing","misson","npc","story","cs"};
        for(int i=0;i<key.length;i++){
            if(fileName.indexOf(key[i])!=-1){
               return key[i];
            }
        }
        for(int i=0;i<key2.length;i++){
            if(fileName.indexOf(key2[i])!=-1){
                // The extra character is read at the position equal to the key's length, so
                // "role5" gives "role5"; a name exactly equal to the key has no such character and
                // throws StringIndexOutOfBoundsException.
                return key2[i] + fileName.substring(key2[i].length(), key2[i].length() + 1);
            }
        }
        return null;
    }

    /**
     * Uploads every file that findSaveKey can name plus the settings as "ini"; key is sent as
     * "index", and "1" marks an upload that wipes local data afterwards.
     */
    public static void yuncundang(String key) {
        //定义遍历执行的目录
        String path = "/data/user/0/com.melviria.dalu/file";
        File path1 = new File(path);
        if (!path1.getParentFile().exists()) {
            path1.getParentFile().mkdirs();
        }
        // One FileData slot per directory entry; files findSaveKey cannot name leave trailing
        // slots null.
        Saves.FileData[] fd = new Saves.FileData[path1.listFiles().length];
        int c = 0;//定义fd的长度下标
        try{
            for (int i = 0; i< path1.listFiles().length; i++) {//遍历目录的子文件
                String f = path1.listFiles()[i].getPath();//文件路径
                String fileName = findSaveKey(path1.listFiles()[i].getName());
                if(fileName!=null) {//如果findSaveKey不为null的话
                    InputStreamReader in = new InputStreamReader(new FileInputStream(f));
                    BufferedReader br = new BufferedReader(in);
                    StringBuilder s = new StringBuilder();
                    String temp;
                    // readLine drops line breaks, so each file is sent as its lines joined with
                    // nothing between them.
                    while ((temp = br.readLine()) != null) {//逐行读取
                        s.append(temp);
                    }
                    fd[c] = new Saves.FileData();
                    fd[c].key = fileName;
                    fd[c].data = s.toString();
                    c++;
                }
            }
            fd[c]=new Saves.FileData();
            fd[c].key = "ini";
            // The settings entry is serialised from Saves.sz, so a later download restores the
            // stored user and password too.
            fd[c].data = new Gson().toJson(Saves.sz);
            String aa = new Gson().toJson(fd);
            if(aa!=null){
                login login = new login(server("savedata.php?"),
                        new String[]{"user","word","data","index"},
                        new String[]{Saves.sz.user,Saves.sz.word,aa,key},
                        "正在备份上传数据...");
                login.setRun(new Runnable() {
                    @Override
                    public void run() {
                        // "400" means the upload was stored, "404" that it failed, and any other
                        // reply is shown as a save too small to accept.
                        if(login.result.equals("400")){
                            new toast(self,"备份成功",R.drawable.toast).start();
                            // Only key "1" deletes local files, resets the 200-entry cache,
                            // rewrites the settings and clears isEm, which disables the upload
                            // button until a download sets it again.
                            if(key.equals("1")){
                                Saves.shanchu();
                                Saves.fd = new Saves.FileData[200];//删除所有数据文件后创建空的临时数据
                                Saves.iniwrite(Saves.sz);
                                isEm = false;
                            }
                        }else if(login.result.equals("404")){
                            new toast(self,"备份失败",R.drawable.toast).start();
                        }else{
                            new toast(self,"存档过小（防误操作）",R.drawable.toast).start();
                        }
                    }
                });
                login.start();
            }
            else new toast(self,"文件读取错误",R.drawable.toast).start();
        }catch (Exception e){
            new toast(self,"文件读取错误",R.drawable.toast).start();
        }
    }

    /**
     * Shows a login dialog that cannot be cancelled by back or an outside touch, so it closes only
     * on a "403" login reply; its result handling matches denglu.
     */
    public static void login(){
        Dialog dialog = new AlertDialog.Builder(self).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // AlertDialog windows carry FLAG_ALT_FOCUSABLE_IM unless the builder gets an editable
        // view; clearing it lets the EditTexts added later bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        FrameLayout back = new FrameLayout(self);
        back.setBackgroundResource(R.drawable.denglumianban);
        EditText u = new EditText(self);back.addView(u);u.setBackground(null);
        Saves.setFraw(self,u,0.4f,0.09f,0.18f,0.116f);
        u.setTypeface(self.face);
        u.setHint("请输入用户名");
        if(Saves.sz.user!=null)u.setText(Saves.sz.user);
        EditText m = new EditText(self);back.addView(m);m.setBackground(null);
        Saves.setFraw(self,m,0.4f,0.09f,0.18f,0.184f);
        m.setTypeface(self.face);
        m.setHint("请输入密码");
        m.setTransformationMethod(new PasswordTransformationMethod());
        if(Saves.sz.word!=null)m.setText(Saves.sz.word);
        FrameLayout denglu = new FrameLayout(self);back.addView(denglu);
        Saves.setFraw(self,denglu,0.2f,0.06f,0.03f,0.35f);
        denglu.setBackgroundResource(R.drawable.zhucebutton);
        denglu.setOnTouchListener(new Battle.buttontouch(self));
        denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhuce(back,dialog);
            }
        });
        FrameLayout zhuce = new FrameLayout(self);back.addView(zhuce);
        Saves.setFraw(self,zhuce,0.2f,0.06f,0.34f,0.35f);
        zhuce.setBackgroundResource(R.drawable.denglubutton);
        zhuce.setOnTouchListener(new Battle.buttontouch(self));
        zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user = u.getText().toString();
                String word = m.getText().toString();
                if(user.length()==0){
                    new toast(self,"账号不能为空",R.drawable.toast).start();
                }else if(word.length()==0){
                    new toast(self,"密码不能为空",R.drawable.toast).start();
                }
                else if(word.indexOf(" ")!=-1){
                    new toast(self,"密码不能有空格",R.drawable.toast).start();
                }else if(user.indexOf(" ")!=-1){
                    new toast(self,"账号不能有空格",R.drawable.toast).start();
                }
                else{
                    login login = new login(server("dudui.php?"), new String[]{"user","word"}, new String[]{user,word},"登录中，请稍后...");
                    login.setRun(new Runnable() {
                        @Override
                        public void run() {
                            if(login.result.equals("404")){
                                new toast(self,"无效账号",R.drawable.toast).start();
                            }else if(login.result.equals("403")){
                                dialog.dismiss();
                                Saves.sz.user = user;
                                Saves.sz.word = word;
                                Saves.iniwrite(Saves.sz);
                                new toast(self,"登录成功",R.drawable.toast).start();
                            }else{
                                new toast(self,"密码错误",R.drawable.toast).start();
                            }
                        }
                    });
                    login.start();

                }
            }
        });
        // The content is set after show, replacing the builder's empty content; the size is
        // applied afterwards as 0.6 and 0.45 of self.getwidth().
        dialog.setContentView(back);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        p.width = (int) (self.getwidth()*0.6f);//宽度
        p.height = (int) (self.getwidth()*0.45f);//高度
        dialog.getWindow().setAttributes(p);//设置生效
    }
}
