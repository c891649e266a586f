/*
 * Holds one pet inner skill's id, level, key, image and effect/value arrays, and turns it into
 * display text: getInfo picks a Chinese sentence by id and splices value[0] into it.
 */
package com.melviria.dalu;

public class PetinSkill {
    int id, level, use;
    String key, image;
    int[] effect, value;

    public String getInfo() {
        // Fallback text for any id without a case, such as 11 through 16 or anything above 24, and
        // the only path that does not read value.
        String info = "暂无";
        switch (id) {
            // Every listed case reads value[0], so for those ids value must be non-null and
            // non-empty or the call throws.
            case 0:
                info = "提升自身" + value[0] + "%的体质属性。";
                break;
            case 1:
                info = "提升自身" + value[0] + "%的力量属性。";
                break;
            case 2:
                info = "提升自身" + value[0] + "%的敏捷属性。";
                break;
            case 3:
                info = "提升自身" + value[0] + "%的精神属性。";
                break;
            case 4:
                info = "提升自身" + value[0] + "%的速度属性。";
                break;
            case 5:
                info = "提升自身" + value[0] + "%的物理攻击。";
                break;
            case 6:
                info = "提升自身" + value[0] + "%的法术攻击。";
                break;
            case 7:
                info = "提升自身" + value[0] + "%的物理防御。";
                break;
            case 8:
                info = "提升自身" + value[0] + "%的法术防御。";
                break;
            case 9:
                info = "提升自身" + value[0] + "%的生命上限。";
                break;
            case 10:
                info = "提升自身" + value[0] + "%的法力上限。";
                break;
            case 17:
                info = "提升自身" + value[0] + "%的暴击属性。";
                break;
            case 18:
                info = "提升自身" + value[0] + "%的暴抗属性。";
                break;
            // Ids 19 and 20 describe a flat point bonus (点) rather than a percentage, so with
            // value[0] = 15 the text states 15 points instead of 15%.
            case 19:
                info = "提升自身" + value[0] + "点穿透属性。";
                break;
            case 20:
                info = "提升自身" + value[0] + "点韧性属性。";
                break;
            case 21:
                info = "提升自身" + value[0] + "%的命中属性。";
                break;
            case 22:
                info = "提升自身" + value[0] + "%的闪避属性。";
                break;
            case 23:
                info = "提升自身" + value[0] + "%暴击伤害。";
                break;
            case 24:
                info = "提升自身" + value[0] + "%暴击免伤。";
                break;
        }
        return info;
    }

}
