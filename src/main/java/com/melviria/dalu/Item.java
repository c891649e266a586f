/*
 * A template whose getItem builds a SaveItem: it copies fixed fields, settles a quality and a
 * price scaled by it, and rolls attribute lines. Quality comes from the template if set, else from
 * the caller, else from a weighted draw whose table depends on type. Types below 21 also get value
 * slots and maybe an equipment skill. Types 30 and 31 get a hole count and min and max.
 */
package com.melviria.dalu;

import java.util.Arrays;
import java.util.Random;

public class Item{
    public int id;
    public String key;
    public String usename;
    public int use;
    public String info;
    public String image;
    public int type;
    public int price;
    public Integer quality;
    public double min;
    public int max;
    public double pro;
    public int addexp;
    public int level;
    public int[] data;
    public Suiji suiji;
    public Integer liandan;
    public Integer lianqi;
    public int[] kong;
    public AttributeKey AttributeKey;
    public AttributeValue AttributeValue;
    public Integer learnSkill;
    public int[] addAttribute;
    static class Suiji{
        int level;
        int[] data;
    }
    
    class AttributeKey{
        public int[] main;
        public int[] minor;
        /**
         * Returns the names for the main indices followed by the minor ones, looked up in a fixed
         * 21-entry table, so every index must be 0 to 20. For example, main {4} with minor {10,
         * 12} gives three names.
         */
        public String[] getAttributeKey(){
            String[] str={"体质","力量","敏捷","精神","物攻","法攻","命中","闪避","暴击","暴抗",
                    "生命","法力","物防","法防","穿透","韧性","暴击伤害","暴伤减免",
                    "属性点","人气","经验"};
            String[] strs=new String[main.length+minor.length];
            for (int i=0;i < strs.length;i++){
                if (i < main.length) {
                    strs[i] = str[main[i]];
                } else strs[i] = str[minor[i - main.length]];
            }
            return strs;
        }
    }
    class AttributeValue{
        public float[] main;
        public float[] minor;
    }
    static class EqSkill{
        public int id;
        public String info;
        public String key;
        public int level;
        public double probability;
    }
    /**
     * Fills one randomly chosen zero slot with a value from (int)min to max−1, so min 3 and max 8
     * give 3 to 7. The array needs at least one zero slot, and max must exceed (int)min.
     */
    void addValue(int[] data) {
        Random r=new Random();
        int jj=r.nextInt(data.length);
        while (data[jj]!=0)jj=r.nextInt(data.length);
        data[jj]=r.nextInt(max - (int) min) + (int) min;
    }
    /**
     * True when key appears in k at index i or later; earlier entries are not searched.
     */
    private boolean haskey(int key, int[] k,int i) {
        boolean s=false;
        for (;i < k.length;i++) {
            if (key == k[i]) {
                s = true;
                break;
            }
        }
        return s;
    }
    public int getPrice(int q){
        // Price grows by a factor of 1.3 per quality step and is truncated, so price 100 at
        // quality 2 gives 169.
        return (int)(Math.pow(1.3,q) * this.price);
    }
    public SaveItem getItem(int number,int level,int quality,int round){   
        // A round of −1 means 60, and a level of zero or less takes the template's level.
        if (round == -1) round = 60;
        SaveItem i=new SaveItem();
        if (level <= 0) {i.level = this.level;} else i.level = level;
        i.up = 0;
        i.usename = usename;
        i.type = type;
        i.suiji = suiji;
        i.key = key;
        i.id = id;
        i.info = info;
        i.number = number;
        i.addexp = addexp;
        i.data = data;
        i.liandan = liandan;
        i.lianqi = lianqi;
        i.price = price;
        if (this.quality != null) i.quality = this.quality;
        else if (quality!= -1) {
            i.quality = quality;
            if (type < 21 || type == 30 || type == 31) i.price = getPrice(i.quality);
        }
        else if (type < 21 || type == 30 || type == 31) {
            // Cumulative cut points out of 10000 give qualities 0 to 5 with chances of 50%, 30%,
            // 15%, 4%, 0.8% and 0.2%. d is always below 10000, so a quality is always chosen.
            int[] s={5000, 8000, 9500, 9900, 9980, 10000 };
            double d=Math.random() * 10000;
            for (int k=0;k < 6;k++) {
                if (d < s[k]) {
                    i.quality = k;
                    break;
                }
            }
            i.price = getPrice(i.quality);
        }
        else if (type == 21 || type == 22) {
            // The same draw with a table tilted upward: 40%, 35%, 15%, 8%, 1.5% and 0.5%.
            int[] s={4000, 7500, 9000, 9800, 9950, 10000 };
            double d=Math.random() * 10000;
            for (int k=0;k < 6;k++) {
                if (d < s[k]) {
                    i.quality = k;
                    break;
                }
            }
            i.price = getPrice(i.quality);
        }
        if (AttributeKey != null) {
            Roll r=new Roll();
            // Every main attribute is kept, plus one random minor per quality level, capped at
            // three, so quality 5 adds three minors. Main values scale by 1.1^quality, so 10 at
            // quality 2 becomes 12.1.
            int q=i.quality > 3 ?3: i.quality;
            i.AttributeKey = new int[AttributeKey.main.length + q];
            i.AttributeValue = new float[AttributeKey.main.length + q];
            for (int j=0;j < i.AttributeKey.length;j++) {
                if (j < AttributeKey.main.length) {
                    i.AttributeKey[j] = AttributeKey.main[j];
                    i.AttributeValue[j] = (float) (AttributeValue.main[j] * Math.pow(1.1, i.quality));
                } else {
                    int k=r.nextInt(AttributeKey.minor.length);
                    // The duplicate check starts at main.length, so a minor may repeat a main key
                    // but not another minor. minor must hold at least as many distinct keys as
                    // minors requested.
                    while (haskey(AttributeKey.minor[k], Arrays.copyOf(i.AttributeKey, j), AttributeKey.main.length))
                        k=r.nextInt(AttributeKey.minor.length);
                    i.AttributeKey[j] = AttributeKey.minor[k];
                    if (k < AttributeValue.minor.length)
                        i.AttributeValue[j] = (int) (AttributeValue.minor[k] * r.roll(round, 100)) * 0.01f;
                    else new toast(Fun.self,i.key,R.drawable.liandanchenggong) .start(); 

                }
            }
        }
        if (type < 21) {
            EqSkill[] skill=(EqSkill[])Saves.getObj(Fun.self,"eqskill", EqSkill[].class);
            i.valueList = new int[4];
            addValue(i.valueList);
            // The first value slot is always filled. Up to three more follow, each with this
            // per-quality chance, and filling stops at the first miss.
            double yy=(i.quality == 0) ?30: (i.quality == 1) ?50: (i.quality == 2) ?60: (i.quality == 3) ?80: 100;
            for (int j=0;j < 3;j++) {
                if (Fun.probability(yy)) addValue(i.valueList);
                else break;
            }
            for (int k=0;k < skill.length;k++) {
                // The first skill whose level equals the quality and whose probability draw
                // succeeds is taken. A skill with id 1 also sets the item level to 1.
                if (i.quality == skill[k].level && Fun.probability(skill[k].probability)) {
                    i.skill = skill[k];
                    if (i.skill.id == 1) i.level = 1;
                    break;
                }
            }
        }
        else if (type == 30 || type == 31) {
            Random r=new Random();
            // The hole count is uniform from kong[0] to kong[1] inclusive, so {1, 3} gives 1, 2 or
            // 3.
            i.kong = r.nextInt(kong[1] - kong[0] + 1) + kong[0];
            i.min = min;
            i.max = max;
        }
        if (learnSkill != null) i.learnSkill = learnSkill;
        if (addAttribute != null) i.addAttribute = addAttribute;
        i.image = image;
        i.use = use;
        if (i.price == 0) i.price = price;
        return i;
    }
    /**
     * Returns this template itself; the argument is not read.
     */
    public Item newItem(Item it){
        return this;
    }
}
