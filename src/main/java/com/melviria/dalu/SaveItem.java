/*
 * Mutable item record for saves. getInskillBook and getPetItem fill this instance as a skill book
 * or pet item and return it for chaining, addqianzai rolls up to four potential rows, clone copies
 * the fields into a new record, and getfight folds base and extra attributes into one combat
 * score.
 */
package com.melviria.dalu;

import java.util.Random;

public class SaveItem {

    public int[][] qianzai;//属性id 属性值
    public int[] valueList;
    public Integer learnSkill, addPet, lianqi, liandan;
    public int id, level, use, up, uid, addexp, number, max, kong, quality;
    public String key, image, info, usename;// key 图片 描述
    public int[] data;
    public int[] addAttribute;
    public Item.Suiji suiji;
    public int price;
    public int type;//类型
    public double min;
    public Item.EqSkill skill;
    public int[] AttributeKey;
    public float[] AttributeValue;

    private void getquality() {
        // Cumulative cutoffs out of 10000 give qualities 0 to 5 at 50%, 30%, 15%, 4%, 0.8% and
        // 0.2%; a roll of 9600 gives 3.
        int[] qualitylimit = {5000, 8000, 9500, 9900, 9980, 10000};
        int roll = (int) (Math.random() * 10000);
        for (int x = 0; x < qualitylimit.length; x++) {
            if (roll < qualitylimit[x]) {
                quality = x;
                break;
            }
        }
    }


    public SaveItem getInskillBook(int level, int quality) {
        id = -1;
        key = getInskillKey();
        this.level = level;
        type = 22;
        info = "记载着心法" + key + "的修炼法门";
        image = "miji" + (new Random().nextInt(20) + 1) + ".png";
        // Passing -1 rolls the quality instead of fixing it.
        if (quality != -1) this.quality = quality;
        else getquality();
        // level / 10 is integer division, so level 25 at quality 2 gives 200 × 1.44 × 1.69 ≈
        // 486.7, cast down to 486.
        price = (int) (200 * Math.pow(1.2, level / 10) * Math.pow(1.3, this.quality));
        number = 1;
        return this;
    }

    private String getInskillKey() {
        Random rd = new Random();
        String v1 = Fun.tb[rd.nextInt(Fun.tb.length)];
        String v2 = Fun.tab[rd.nextInt(Fun.tab.length)];

        return v1 + v2;
    }


    public SaveItem getPetItem(int petid, int quality, int number, MainActivity self) {
        PetJson[] pets = (PetJson[]) Saves.getObj(self, "pet", PetJson[].class);
        this.key = pets[petid].key;
        info = "使用后可获得宠兽" + this.key + "。";
        type = 50;
        addPet = petid;
        this.quality = quality;
        this.number = number;
        image = Fun.ani[pets[petid].animation].djdz.key + "1.png";
        // Pet items use the pet index plus 10000 as their id.
        id = petid + 10000;
        return this;
    }

    public void addqianzai(double lucky, int jz, int count) {
        boolean ts[] = new boolean[4];
        this.qianzai = new int[4][2];
        Random rd = new Random();
        int typekey = rd.nextInt(4);
        ts[typekey] = true;
        qianzai[0][0] = typekey;
        // Values run from count to count + jz - 1, so jz must be positive; jz = 5 and count = 10
        // give 10 to 14.
        qianzai[0][1] = rd.nextInt(jz) + count;
        for (int x = 1; x < ts.length; x++) {
            // Later rows are rolled only while Fun.probability(lucky) holds, stopping at the first
            // miss and leaving the remaining rows at {0, 0}; the retry loop always finds an unused
            // type because there are four types for four rows.
            if (Fun.probability(lucky)) {
                while (ts[typekey]) {
                    typekey = rd.nextInt(4);
                }
                ts[typekey] = true;
                qianzai[x][0] = typekey;
                qianzai[x][1] = rd.nextInt(jz) + count;
            } else break;
        }
    }

    public SaveItem clone() {
        SaveItem item = new SaveItem();
        // Arrays and objects are assigned by reference, so the copy shares them and element edits
        // show in both.
        item.valueList = valueList;
        item.addAttribute = addAttribute;
        item.addPet = addPet;

        item.AttributeKey = AttributeKey;
        item.addAttribute = addAttribute;
        item.AttributeValue = AttributeValue;

        item.id = id;
        item.usename = usename;
        item.key = key;
        item.price = price;
        item.image = image;
        item.learnSkill = learnSkill;
        item.level = level;
        item.valueList = valueList;
        item.qianzai = qianzai;

        item.quality = quality;
        item.use = use;
        item.up = up;
        item.type = type;
        item.suiji = suiji;
        item.info = info;
        item.addexp = addexp;
        item.number = number;
        item.skill = skill;
        item.max = max;
        item.min = min;
        item.kong = kong;
        item.data = data;
        item.liandan = liandan;
        item.lianqi = lianqi;
        return item;
    }


    public int getfight(roledata data) {
        float bsl = 1;
        float ord[] = new float[]{19.28f, 19.2f, 20f, 19.8f, 3, 3, 2.4f, 2.4f, 2.4f, 2.4f, 1f, 1.2f, 3.2f, 3.2f, 6f, 6f, 25f, 25f};
        if (skill != null) {
            if (skill.id == 0) bsl = 1.15f;
            else if (skill.id == 1) bsl = 1.12f;
        }
        float number = 0;

        // Only the first ten base values and ten extras count, extras scaled by Saves.updata[up]
        // and the skill bonus bsl; valueList = {10} with no extras scores 19.28 × 10 = 192.8, cast
        // to 192.
        for (int x = 0; x < 10; x++) {
            if (x < valueList.length) {
                number += ord[x] * valueList[x];
            }
            if (x < AttributeKey.length)
                number += ord[AttributeKey[x]] * AttributeValue[x] * Saves.updata[up] * bsl;
        }
        return (int) number;
    }
}
