/*
 * Builds the role-selection and character-creation screens inside one dialog over MainActivity,
 * then starts the game with the chosen slot. When Saves.Battle is null, role() opens the dialog
 * with five slots: saved roles show their stats, a looping animation, a delete button and an enter
 * handler (jinruonclick), and empty slots open chuangjian, which swaps the dialog's content for a
 * creation form that rolls attributes and talents. Entering or creating both fade the root layout
 * out on a worker thread, remove the three views given to the constructor, call GameStart and fade
 * back in with danchu. Saves.time is a shared 500 ms click debounce, and Saves.index carries the
 * chosen slot between these steps.
 */
package com.melviria.dalu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Random;

public class onCreate {
    /**
     * The main screen's views held here are removed from the root layout once a role is entered or
     * created; contentFrame, btn and bottomFrame are all used only for that.
     */
    FrameLayout contentFrame;

    ImageButton btn;

    FrameLayout bottomFrame;

    private MainActivity self;

    /**
     * Shared by role(), the create listeners and jinruonclick, so content can be swapped inside
     * the same window; it stays null if role() takes the Battle path first.
     */
    private Dialog dialog;

    //字体
    private Typeface face;
    onCreate(MainActivity self,FrameLayout contentFrame,ImageButton btn,FrameLayout bottomFrame){
        this.self=self;
        this.contentFrame=contentFrame;
        this.btn=btn;
        this.bottomFrame=bottomFrame;
        // Loaded once per instance and reused for every label here and for GameStart, so the asset
        // is read a single time.
        face = Typeface.createFromAsset(self.getAssets(), "fonts/pinyin.ttf");
    }

    //选择角色
    public void role(){
        // With Saves.Battle set, no dialog is shown and the game is re-entered with the slot
        // already in Saves.index.
        if (Saves.Battle==null){
        // Debounce shared through Saves.time: a call within 500 ms of the last accepted click is
        // dropped, which stops a double tap from opening two dialogs.
        if (System.currentTimeMillis()>Saves.time+500){
        Saves.time=System.currentTimeMillis();
        //定义弹窗范围
        dialog = new AlertDialog.Builder(self)
                .show();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text field, which would
        // keep the soft keyboard from showing; clearing it lets the name EditText that chuangjian
        // later places in this same dialog receive input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizes are fractions of the activity's own width and height, for example a 1080-pixel
        // width gives a 918-pixel dialog.
        params.width = (int) (self.getwidth()*0.85f);
        params.height = (int) (self.getheight()*0.64f);
        dialog.getWindow().setAttributes(params);
        //定义主容器
        LinearLayout lay=new LinearLayout(self);
        // The outer layout carries the background image, while the inner vertical one holds the
        // five slot rows and is offset inside it by setLinearLayoutSize.
        LinearLayout linaer =new LinearLayout(self);
        lay.addView(linaer);
        Saves.setLinearLayoutSize(self,linaer,0.81f,0.54f,0.02f,0.08f);
        lay.setBackgroundResource(R.drawable.xuanjuebeijing);
        linaer.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(lay);

        //读取设置
        shezhi sh= Saves.iniread();
        //角色格子数量至少为5
        if (sh.rolenumber<5){
        // Raising the slot count to 5 keeps every one of the five rows below usable.
        sh.rolenumber=5;
        }
        // Exactly five rows are built; whether a row shows a saved role or a create prompt depends
        // only on whether a save is found for it.
        for(int i=0;i<5;i++){
            LinearLayout lin =new LinearLayout(self);
            linaer.addView(lin);
            Saves.setLinearLayoutSize(self,lin,0.81f,0.1f,0,0.006f);
            if (i<sh.rolenumber){
                // The slot number goes into Saves.index just before the save is read, and the loop
                // leaves Saves.index at the last slot checked, so the enter and create handlers
                // set it again themselves.
                Saves.index=i;
                roledata save = Saves.getSave(null,"role", roledata.class);
                if (save!=null){
                    // Gender labels are picked by save.six, so that field must be 0 or 1 here; the
                    // icon choice below treats any non-zero value as female.
                    String [] six=new String[]{"男","女"};
                    save.getAttribute();
                    lin.setBackgroundResource(R.drawable.beijingban);
                    //动画容器
                    FrameLayout ff=new FrameLayout(self);
                    lin.addView(ff);
                    Saves.setLay(self,ff,0.07f,0.07f,0.01f,0.015f);
                    //性别图标
                    FrameLayout fl=new FrameLayout(self);
                    ff.addView(fl);
                    Saves.setFra(self,fl,0.015f, 0.015f,0.055f, 0.000f );
                    //性别
                    if (save.six==0){
                        fl.setBackgroundResource(R.drawable.nanxingtubiao);
                    }else{
                        fl.setBackgroundResource(R.drawable.nvxingtubiao);
                    }
                    //属性显示容器
                    FrameLayout fe =new FrameLayout(self);
                    lin.addView(fe);
//姓名
                    TextView text =new TextView(self);
                    fe.addView(text);
                    Saves.FimgSize(self,text,0.3f,0.03f,0.02f,0.01f);
                    text.setTypeface(face);
                    text.setTextSize(12);
                    text.setText("姓名: "+save.key);
//学院
                    TextView text1 =new TextView(self);
                    fe.addView(text1);
                    Saves.FimgSize(self,text1,0.24f,0.03f,0.02f,0.036f);
                    text1.setTypeface(face);
                    text1.setTextSize(12);
                    text1.setText("学院: "+Fun.xueyuan[save.xue]);
//战斗力
                    TextView text2 =new TextView(self);
                    fe.addView(text2);
                    Saves.FimgSize(self,text2,0.528f,0.03f,0.02f,0.062f);
                    text2.setTypeface(face);
                    text2.setTextSize(12);
                    text2.setText("战斗力: "+save.fight);
//星力
                    TextView text3 =new TextView(self);
                    fe.addView(text3);
                    Saves.FimgSize(self,text3,0.2f,0.03f,0.3f,0.01f);
                    text3.setTypeface(face);
                    text3.setTextSize(12);
                    text3.setText("星力: "+save.level+"级");
//性别
                    TextView text4 =new TextView(self);
                    fe.addView(text4);
                    Saves.FimgSize(self,text4,0.2f,0.03f,0.3f,0.036f);
                    text4.setTypeface(face);
                    text4.setTextSize(12);
                    text4.setText("性别: "+six[save.six]);
//删除角色按钮
                    ImageButton sc=new ImageButton(self);
                    lin.addView(sc);
                    sc.setBackgroundResource(R.drawable.shanchujuese);
                    // The info area itself is the enter button for this slot; buttontouch gives
                    // the press feedback and jinruonclick carries the slot number i.
                    fe.setOnTouchListener(new Battle.buttontouch(self));
                    fe.setOnClickListener(new jinruonclick(i));
//删除角色
                    sc.setOnTouchListener(new Battle.buttontouch(self));
                    // Copied to a final local because the anonymous listeners below need an
                    // effectively final value, and i keeps changing in the loop.
                    final int finalI=i;
                    sc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final djingao dj=new djingao(self,"确定删除存档吗?");
                            dj.onCreate();
                            dj.okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After confirmation the save is deleted and the same row is
                                    // turned into an empty create slot in place, without
                                    // rebuilding the dialog.
                                    dj.pop.dismiss();
                                    Saves.shanchu(finalI);
                                    lin.removeAllViews();
                                    lin.setBackgroundResource(R.drawable.chuangjianjuese);
                                    lin.setOnTouchListener(new Battle.buttontouch(self));
                                    lin.setOnClickListener(new chuangjian(self,dialog,finalI));
                                }
                            });

                        }
                    });
                    // The two arrays are parallel: each action key in hxcc is paired with the time
                    // at the same position in hxccmt, in the order idle, action, idle, combat
                    // action, and the player takes them as one loop.
                    Fun.Animation animation=Fun.ani[save.animation];
                    String []hxcc= new String[]{animation.hxdz.key,animation.djdz.key,animation.hxdz.key,animation.zddj.key};
                    int []hxccmt= new int[]{animation.hxdz.mtime,animation.djdz.mtime,animation.hxdz.mtime,animation.zddj.mtime};
                    zhubofang player=new zhubofang(self,ff,hxcc,hxccmt);
                    player.start();}
                else{
                    // No save for this slot, so the row becomes a create button that hands the
                    // shared dialog and slot number to chuangjian.
                    lin.setBackgroundResource(R.drawable.chuangjianjuese);
                    lin.setGravity(Gravity.CENTER);
                    lin.setOnTouchListener(new Battle.buttontouch(self));
                    lin.setOnClickListener(new chuangjian(self,dialog,i));
                }
                }
            else {
                lin.setBackgroundResource(R.drawable.jiejue);
            }
        }}}
        else{
            // This direct call still passes through jinruonclick's own 500 ms debounce, and its
            // dialog check covers the case where no dialog was ever created.
            new jinruonclick(Saves.index).onClick(null);
        }
    }


    //创建角色
    class chuangjian implements View.OnClickListener {

        /**
         * The dialog opened by role(); its size and content are replaced on click instead of a new
         * window being opened.
         */
        private Dialog dialog;

        private MainActivity self;

        /**
         * Save slot the new role is written to; it is copied to Saves.index when the game starts.
         */
        private int index;

        //学院选择
        private int xueyuan=0;

        //性别选择
        private int six=0;

        private String [] cons=new String[]{"男性","女性"};

        //角色四项属性
        private int []attribute;

        private zhubofang player;

        //天分
        private Integer[] fen;

        /**
         * xueyuan and six start at 0 and live on this listener, so the chosen college and gender
         * last as long as this create button does.
         */
        chuangjian(MainActivity self, Dialog dialog, int index) {
            this.self = self;
            this.index=index;
            this.dialog=dialog;
        }

        //检查属性总和是否为50
        private boolean Cheak(){
            // Sums the four rolled values and passes only when the total is exactly 50, the total
            // rollAttribute aims for.
            int ss=0;
            for (int i = 0; i < 4; i++) {
                ss+=attribute[i];
            }
            if (ss==50){
                return true;
            }
            return false;
        }

        //随机生成四项属性，总和为sum
        private int[] rollAttribute(int sum, int min, int max) {
            // Rejection sampling: all four values are redrawn together until their total equals
            // sum. With sum 50 and range 5 to 20, a roll such as 12, 15, 8, 15 is accepted, while
            // 20, 20, 20, 5 (65) is thrown away and drawn again.
            int [] sh=new int[]{0,0,0,0};
            Random random = new Random();
            // The all-zero start never matches a positive sum, so at least one draw always
            // happens.
            while (Fun.qiuhe(sh)!=sum){
            for (int i = 0; i < 4; i++) {
                // 随机生成一个范围在 min 到 max 之间的随机数
                sh[i] =  random.nextInt((max - min) + 1) + min;
            }
            }
            return sh;
        }

        @Override
        public void onClick(View v) {
            // Uses the same Saves.time debounce as role(), so a tap within 500 ms of opening the
            // list is ignored.
            if (System.currentTimeMillis()>Saves.time+500){
            Saves.time=System.currentTimeMillis();
            // The dialog is made taller (70% of the activity's height instead of 64%) because the
            // creation form has more rows than the slot list.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (self.getwidth()*0.85f);
            params.height = (int) (self.getheight()*0.7f);
            dialog.getWindow().setAttributes(params);
                FrameLayout frameLayout =new FrameLayout(self);
                frameLayout.setBackgroundResource(R.drawable.chuangjianbeijing);
                // Replacing the content throws away the slot list; the creation form now occupies
                // the same dialog.
                dialog.setContentView(frameLayout);

                //画人物
                FrameLayout fvv=new FrameLayout(self);
                frameLayout.addView(fvv);
                // Holds the preview animation; the player created at the end of onClick draws into
                // it and the gender and college buttons restart it.
                Saves.setFraw(self,fvv,0.2F,0.2F,0.075f,0.12f);

                //名字
                final EditText ed=new EditText(self);
                frameLayout.addView(ed);
                ed.setBackground(null);
                ed.setTypeface(face);
                ed.setHint("请输入名字");
                ed.setTextColor(0xff621c2b);
                ed.setGravity(Gravity.CENTER);
                ed.setTextSize(14);
                Saves.FimgSize(self,ed,0.44F,0.045F,0.38f,0.065f);

//性别选择
                //左
                ImageButton ibc=new ImageButton(self);
                frameLayout.addView(ibc);
                Saves.setFral(self,ibc,0.024F,0.024F,0.42f,0.106f);
                //性别文字
                final TextView tv =new TextView(self);
                frameLayout.addView(tv);
                Saves.FimgSize(self,tv,0.22F,0.03f,0.49f,0.105f);
                tv.setTypeface(face);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(14);
                tv.setTextColor(0xff621c2b);
                tv.setText(cons[six]);

                ibc.setBackgroundResource(R.drawable.chuangjianzuo);
                ibc.setOnTouchListener(new Battle.buttontouch(self));
                // The left and right arrows share one listener class and differ only by the step,
                // -1 or 1, added to six.
                ibc.setOnClickListener(new sixonclick(tv,-1));

                //右
                ImageButton ibyou=new ImageButton(self);
                frameLayout.addView(ibyou);
                Saves.setFral(self,ibyou,0.024F,0.024F,0.74f,0.106f);
                ibyou.setBackgroundResource(R.drawable.chuangjianyou);
                ibyou.setOnTouchListener(new Battle.buttontouch(self));
                ibyou.setOnClickListener(new sixonclick(tv,1));



                //学院介绍
                //滚动框
                ScrollView scrollView=new ScrollView(self);
                frameLayout.addView(scrollView);
                scrollView.setVerticalScrollBarEnabled(false);
                Saves.FimgSize(self,scrollView,0.73F,0.22F,0.07F,0.205F);
                //学院介绍内容
                final TextView textxy=new TextView(self);
                scrollView.addView(textxy);
                textxy.setTypeface(face);
                textxy.setTextColor(0xff621c2b);
                // Leading spaces indent the first line of the college description.
                textxy.setText("      "+Fun.xueyuaninfo[xueyuan]);


//            学院选择
                //学院
                final TextView tv1 =new TextView(self);
                frameLayout.addView(tv1);
                Saves.FimgSize(self,tv1,0.22F,0.03f,0.49f,0.137f);
                tv1.setTextSize(14);
                tv1.setGravity(Gravity.CENTER);
                tv1.setTypeface(face);
                tv1.setTextColor(0xff621c2b);
                tv1.setText(Fun.xueyuan[xueyuan]);


                //左
                ImageButton zuo =new ImageButton(self);
                frameLayout.addView(zuo);
                Saves.setFral(self,zuo,0.024F,0.024F,0.42f,0.139f);
                zuo.setBackgroundResource(R.drawable.xiangzuo);
                zuo.setOnTouchListener(new Battle.buttontouch(self));
                zuo.setOnClickListener(new xueyuanonclick(tv1,textxy,-1));

                //右
                ImageButton you=new ImageButton(self);
                frameLayout.addView(you);
                Saves.setFral(self,you,0.024F,0.024F,0.74f,0.139f);
                you.setBackgroundResource(R.drawable.xiangyou);
                you.setOnTouchListener(new Battle.buttontouch(self));
                you.setOnClickListener(new xueyuanonclick(tv1,textxy,1));


//                学院文本
                TextView textView =new TextView(self);
                frameLayout.addView(textView);
                textView.setTypeface(face);
                textView.setTextColor(0xffffffff);
                textView.setTextSize(20);
                textView.setText("学院介绍");
                Saves.FimgSize(self,textView,0.25F,0.04f,0.062f,0.167f);

                //属性文字
                final TextView textView1 =new TextView(self);
                frameLayout.addView(textView1);
                Saves.FimgSize(self,textView1,0.25F,0.04f,0.062f,0.432f);
                textView1.setTextColor(0xffffffff);
                textView1.setTypeface(face);
                textView1.setTextSize(20);
                textView1.setText("人物属性");

//体质
                TextView textpan =new TextView(self);
                frameLayout.addView(textpan);
                Saves.FimgSize(self,textpan,0.2F,0.03f,0.12f,0.476f);
                textpan.setTypeface(face);
                textpan.setTextColor(0xffffffff);
                textpan.setTextSize(14);
                textpan.setText("体质");

                //力量
                TextView textpan1 =new TextView(self);
                frameLayout.addView(textpan1);
                Saves.FimgSize(self,textpan1,0.2F,0.03f,0.465f,0.476f);
                textpan1.setTypeface(face);
                textpan1.setTextColor(0xffffffff);
                textpan1.setTextSize(14);
                textpan1.setText("力量");

                //敏捷
                TextView textpan2=new TextView(self);
                frameLayout.addView(textpan2);
                Saves.FimgSize(self,textpan2,0.2F,0.03f,0.12f,0.503f);
                textpan2.setTypeface(face);
                textpan2.setTextColor(0xffffffff);
                textpan2.setTextSize(14);
                textpan2.setText("敏捷");

                //精神
                TextView textpanl=new TextView(self);
                frameLayout.addView(textpanl);
                Saves.FimgSize(self,textpanl,0.2F,0.03f,0.465f,0.503f);
                textpanl.setTypeface(face);
                textpanl.setTextColor(0xffffffff);
                textpanl.setTextSize(14);
                textpanl.setText("精神");



//--属性分配

                int [] wuxing = rollAttribute(50,5,20);
                // The rolled values are kept on the listener because Cheak and the start button
                // read attribute, not the shown text.
                attribute=wuxing;

                //体质数值
                TextView view = new TextView(self);
                frameLayout.addView(view);
                Saves.FimgSize(self,view,0.25F,0.03f,0.28f,0.476f);
                view.setTypeface(face);
                view.setTextColor(0xff621c2b);
                // Index 0 goes in the constitution row, index 2 in the agility row and index 1 in
                // the strength row, the same pairing the reset handler uses through textViews1.
                view.setText(wuxing[0]+"");

                //敏捷数值
                TextView view1 = new TextView(self);
                frameLayout.addView(view1);
                Saves.FimgSize(self,view1,0.25F,0.03f,0.28f,0.503f);
                view1.setTypeface(face);
                view1.setTextColor(0xff621c2b);
                view1.setText(wuxing[2]+"");

                //力量数值
                TextView view2 = new TextView(self);
                frameLayout.addView(view2);
                Saves.FimgSize(self,view2,0.25F,0.03f,0.63f,0.476f);
                view2.setTypeface(face);
                view2.setTextColor(0xff621c2b);
                view2.setText(wuxing[1]+"");

                //精神数值
                TextView view3 = new TextView(self);
                frameLayout.addView(view3);
                Saves.FimgSize(self,view3,0.25F,0.03f,0.63f,0.503f);
                view3.setTypeface(face);
                view3.setTextColor(0xff621c2b);
                view3.setText(wuxing[3]+"");


                //天赋
                Fun.Talent[] talents=Saves.getObj(self,"talent", Fun.Talent[].class) ;

                 // Three indices into the talent list loaded from Saves; the reset button draws
                 // them again the same way and stores them in fen for role creation.
                 fen= Fun.random(3,0,talents.length-1);
                //天赋名
                TextView viewv = new TextView(self);
                frameLayout.addView(viewv);
                Saves.FimgSize(self,viewv,0.16F,0.03f,0.09f,0.532f);
                viewv.setTypeface(face);
                viewv.setGravity(Gravity.CENTER);
                viewv.setTextColor(0xffffffff);
                viewv.setTextSize(14);
                viewv.setText(talents[fen[0]].key);

                //天赋信息
                TextView views = new TextView(self);
                frameLayout.addView(views);
                Saves.FimgSize(self,views,0.55F,0.03f,0.265f,0.535f);
                views.setTypeface(face);
                views.setTextColor(0xff621c2b);
                views.setText(talents[fen[0]].info);



                //天赋名
                TextView viewe = new TextView(self);
                frameLayout.addView(viewe);
                Saves.FimgSize(self,viewe,0.16F,0.03f,0.09f,0.563f);
                viewe.setTypeface(face);
                viewe.setGravity(Gravity.CENTER);
                viewe.setTextColor(0xffffffff);
                viewe.setTextSize(14);
                viewe.setText(talents[fen[1]].key);

                //天赋信息
                TextView views2 = new TextView(self);
                frameLayout.addView(views2);
                Saves.FimgSize(self,views2,0.55F,0.03f,0.265f,0.563f);
                views2.setTypeface(face);
                views2.setTextColor(0xff621c2b);
                views2.setText(talents[fen[1]].info);



                //天赋名
                TextView view4 = new TextView(self);
                frameLayout.addView(view4);
                Saves.FimgSize(self,view4,0.16F,0.03f,0.09f,0.596f);
                view4.setTypeface(face);
                view4.setGravity(Gravity.CENTER);
                view4.setTextColor(0xffffffff);
                view4.setTextSize(14);
                view4.setText(talents[fen[2]].key);

                //天赋信息
                TextView view5 = new TextView(self);
                frameLayout.addView(view5);
                Saves.FimgSize(self,view5,0.55F,0.03f,0.27f,0.596f);
                view5.setTypeface(face);
                view5.setTextColor(0xff621c2b);
                view5.setText(talents[fen[2]].info);


//重置
            Button rezhi=new Button(self);
            frameLayout.addView(rezhi);
            Saves.FimgSize(self,rezhi,0.22f,0.035f,0.08f,0.64f);
            rezhi.setPadding(0,0,0,0);
            rezhi.setTypeface(face);
            rezhi.setTextColor(0xffffffff);
            rezhi.setText("重置初始");
            rezhi.setBackgroundResource(R.drawable.tianfuanniu);
//开始游戏
            Button kaishi=new Button(self);
            frameLayout.addView(kaishi);
            Saves.FimgSize(self,kaishi,0.22f,0.035f,0.56F,0.64f);
            kaishi.setTypeface(face);
            kaishi.setPadding(0,0,0,0);
            kaishi.setTextColor(0xffffffff);
            kaishi.setText("开始游戏");
            kaishi.setBackgroundResource(R.drawable.tianfuanniu);

            // Order matters: the reset handler writes attribute 0 to 3 into the first four
            // entries, then three talent names, then three talent descriptions, so this order must
            // match the rows built above.
            TextView [] textViews1=new TextView[]{view,view2,view1,view3,viewv,viewe,view4,views,views2,view5};

                rezhi.setOnTouchListener(new Battle.buttontouch(self));
                // Reset redraws both the attributes and the talents, and takes this same talent
                // list so new indices stay in range.
                rezhi.setOnClickListener(new chongzhionclick(textViews1,talents));
                kaishi.setOnTouchListener(new Battle.buttontouch(self));
                // The start button reads the name from this EditText only when clicked, so later
                // edits are included.
                kaishi.setOnClickListener( new kaishionclick(ed));


                // The preview animation is chosen by the college and gender pair through
                // Fun.xueyuanan, the same value stored on the new role as its animation.
                Fun.Animation animations= Fun.ani[Fun.xueyuanan[xueyuan][six]];
                String []hxcc= new String[]{animations.hxdz.key,animations.djdz.key,animations.hxdz.key,animations.zddj.key};
                int []hxccmt= new int[]{animations.hxdz.mtime,animations.djdz.mtime,animations.hxdz.mtime,animations.zddj.mtime};
                // Kept in a field so the gender and college listeners can swap the animation with
                // setValue instead of building a new player.
                player=new zhubofang(self,fvv,hxcc,hxccmt);
                player.start();

            }
        }
//-----------------------------------------------------------------
        //性别选择点击
        private class sixonclick implements View.OnClickListener{

            private TextView textView;
            private int num;
            sixonclick(TextView textView,int num){
                this.textView=textView;
                this.num=num;
            }
            @Override
            public void onClick(View v) {
                // Steps are -1 or 1 and gender has two values, so both ends wrap: 0 minus 1
                // becomes 1 and 1 plus 1 becomes 0.
                six+=num;
                if (six<0){
                    six=1;
                }else if (six>1){
                    six=0;
                }
                textView.setText(cons[six]);
                Fun.Animation animations= Fun.ani[Fun.xueyuanan[xueyuan][six]];
                String []hxcc= new String[]{animations.hxdz.key,animations.djdz.key,animations.hxdz.key,animations.zddj.key};
                int []hxccmt= new int[]{animations.hxdz.mtime,animations.djdz.mtime,animations.hxdz.mtime,animations.zddj.mtime};
                // The running player is given new action keys and times for the new college and
                // gender pair, so the preview changes without a new player.
                player.setValue(hxcc,hxccmt);

            }
        }



        //学院
        private class xueyuanonclick implements View.OnClickListener{
            //学院选择文字
            private TextView te;

            //学院介绍
            private TextView te1;

            private int num;

            xueyuanonclick(TextView te,TextView te1,int num){
                this.te=te;
                this.te1=te1;
                this.num=num;
            }


            @Override
            public void onClick(View v) {
                // Wraps across the college list: at index 0 a left press goes to the last college,
                // and past the last a right press returns to 0.
                xueyuan+=num;
                if (xueyuan<0){
                    xueyuan=Fun.xueyuan.length-1;
                }else if (xueyuan>Fun.xueyuan.length-1){
                    xueyuan=0;
                }
                te.setText(Fun.xueyuan[xueyuan]);
                te1.setText("      "+Fun.xueyuaninfo[xueyuan]);
                Fun.Animation animations= Fun.ani[Fun.xueyuanan[xueyuan][six]];
                String []hxcc= new String[]{animations.hxdz.key,animations.djdz.key,animations.hxdz.key,animations.zddj.key};
                int []hxccmt= new int[]{animations.hxdz.mtime,animations.djdz.mtime,animations.hxdz.mtime,animations.zddj.mtime};
                player.setValue(hxcc,hxccmt);

            }
        }


        private class chongzhionclick implements View.OnClickListener{

            //属性与天赋文本
            private TextView[]te;
            //天赋
            private Fun.Talent[]talents;
            chongzhionclick(TextView[]te, Fun.Talent[]talents){
                this.te=te;
                this.talents=talents;
            }


            @Override
            public void onClick(View v) {
            // New talent indices and attributes replace the fields, so a later start uses the
            // redrawn values, not the ones first shown.
            fen= Fun.random(3,0,talents.length-1);
            int j=0;
            attribute = rollAttribute(50,5,20);
            te[j++].setText(attribute[0]+"");
            te[j++].setText(attribute[1]+"");
            te[j++].setText(attribute[2]+"");
            te[j++].setText(attribute[3]+"");

            // Talent names go to entries 4 to 6 and descriptions to entries 7 to 9, matching the
            // textViews1 order.
            te[j++].setText(talents[fen[0]].key+"");
            te[j++].setText(talents[fen[1]].key+"");
            te[j++].setText(talents[fen[2]].key+"");
            te[j++].setText(talents[fen[0]].info+"");
            te[j++].setText(talents[fen[1]].info+"");
            te[j].setText(talents[fen[2]].info+"");
            }
        }

        class kaishionclick implements View.OnClickListener{

            private AbsoluteLayout rootLayout;
            //角色名
            private EditText key;
            kaishionclick(EditText key){
                this.key=key;
                // The root AbsoluteLayout is looked up when the listener is built, and all fading
                // and view removal runs on it.
                rootLayout = (AbsoluteLayout) self.findViewById(R.id.hb);
            }

            @Override
            public void onClick(View v) {
                // With attributes that fail the total-of-50 check, the click does nothing and
                // shows no message.
                if(Cheak()){
                    // A name check result of 0 starts the game and 1 shows the empty-name toast;
                    // any other result gives no visible response.
                    if (Fun.CheakName(key.getText().toString())==0){
                        //关闭创建弹窗
                        dialog.dismiss();
                        // Slot and scene are set before the role is created, as the new role is
                        // written for this slot.
                        Saves.index=index;
                        Saves.sence="主页";
                        roledata role = new roledata();
                        // The role is built from the name, animation index, rolled attributes,
                        // talent indices, gender and college chosen in this form.
                        role.oncreate(key.getText().toString(), Fun.xueyuanan[xueyuan][six],
                                attribute,
                                 fen,
                                six,
                                xueyuan
                        );

                        //淡出动画
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Fade-out: 99 steps of 20 ms each take about two seconds, and
                                // each step lowers alpha by 0.01, from 1.0 to about 0.01; the
                                // alpha changes are posted to the UI thread, since views can't be
                                // changed from this worker.
                                for (int i = 0; i < 99; i++) {
                                    try {
                                        Thread.sleep(20);
                                        self.runOnUiThread(new Runnable() {
                                            public void run() {
                                                rootLayout.setAlpha(rootLayout.getAlpha()-0.01f);
                                            }
                                        });
                                    } catch (Exception e) {

                                    }

                                }
                                // After the fade the main screen's three views and the background
                                // are removed, the game is started with the shared font, and only
                                // then does danchu raise the alpha again, so the new screen fades
                                // in.
                                self.runOnUiThread(new Runnable() {
                                    public void run() {
                                        rootLayout.removeView(contentFrame);
                                        rootLayout.removeView(btn);
                                        rootLayout.removeView(bottomFrame);
                                        rootLayout.setBackground(null);
                                        self.GameStart(face);
                                        // An array of 1000 empty Fun.cs entries is written under
                                        // the "cs" key each time a new role is created.
                                        Saves.xie(new Fun.cs[1000],"cs");
                                        new danchu(rootLayout).start();
                                    }
                                });
                            }
                        }).start();
                    }else if (Fun.CheakName(key.getText().toString())==1){
                        // The toast is shown only for result 1 of the name check, with the
                        // empty-name message.
                        new toast(self,"名字不能为空",R.drawable.liandanchenggong).start();
                    }
                }
            }
        }
    }


    class jinruonclick implements View.OnClickListener {

        private int id;

        private AbsoluteLayout rootLayout;


        /**
         * Enters an existing save: the slot is kept as id, and the root layout is looked up once
         * when the listener is built.
         */
        jinruonclick(int i){
            this.id=i;
            rootLayout = (AbsoluteLayout) self.findViewById(R.id.hb);
        }

        @Override
        public void onClick(View v) {
            // Debounced like the other click handlers; role()'s direct call is also dropped if it
            // comes within 500 ms of the last accepted click.
            if (System.currentTimeMillis()>Saves.time+500){
            Saves.time=System.currentTimeMillis();
            //关闭窗口
            if (dialog!=null){
            dialog.dismiss();
            }
            Saves.sence="主页";
            // The slot is set before the fade starts, so it is in place when GameStart runs at the
            // end of the fade.
            Saves.index=id;
            //退出动画
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same two-second fade-out as for a new role; exceptions in a step are ignored
                    // and the loop goes on.
                    for (int i = 0; i < 99; i++) {
                        try {
                            Thread.sleep(20);
                            self.runOnUiThread(new Runnable() {
                                public void run() {
                                    rootLayout.setAlpha(rootLayout.getAlpha()-0.01f);
                                }
                            });
                        } catch (Exception e) {

                        }

                    }
                    // Same teardown and start as the create path, but no role is created and
                    // nothing is written under "cs".
                    self.runOnUiThread(new Runnable() {
                        public void run() {
                            rootLayout.removeView(btn);
                            rootLayout.removeView(bottomFrame);
                            rootLayout.removeView(contentFrame);
                            rootLayout.setBackground(null);
                            self.GameStart(face);
                            new danchu(rootLayout).start();
                        }
                    });
                }
            }).start();
        }
        }
    }

    //淡入动画
    class danchu extends Thread{
        private AbsoluteLayout layout;
        danchu(AbsoluteLayout layout){
            this.layout=layout;
        }

        @Override
        public void run() {
            // Fade-in mirrors the fade-out: 99 steps of 20 ms, each raising the root layout's
            // alpha by 0.01 on the UI thread.
            for (int i = 0; i < 99; i++) {
                try {
                    Thread.sleep(20);
                    self.runOnUiThread(new Runnable() {
                        public void run() {
                            layout.setAlpha(layout.getAlpha()+0.01f);
                        }
                    });
                } catch (Exception e) {
                    // Unlike the fade-out loops, any exception here ends the fade-in early and
                    // leaves the alpha where it stopped.
                    break;
                }

            }
        }
    }

}
