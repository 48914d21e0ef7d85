/*
 * Result of one dice bet. It holds the user's coin balance, the amount bet, both dice values, a
 * win flag, a result code and a bean for each side's dice name. gold_count is kept as a String,
 * while the bet count, dice values and flags are ints.
 */
package com.brivolix.shakemoment.bean;

public class CoinsBetBean {
    public static final String GOLD_COUNT = "gold_count"; // 用户的乐币
    public static final String BETTING_COUNT = "betting_count"; // 压注数
    public static final String USER_DICE = "use_dice"; // 用户骰子结果
    public static final String PC_DICE = "pc_dice"; // 电脑骰子结果
    public static final String IS_WIN = "is_win"; // 是否赢了
    public static final String USE_DICE_BEAN = "use_dice"; // 用户的骰子名称bean
    public static final String PC_DICE_BEAN = "pc_dice"; // 电脑的骰子名称bean

    /**
     * Result code of the bet; this class gives its values no meaning.
     */
    private int result;
    private String gold_count;
    private int betting_count;
    private int user_dice;
    private int pc_dice;
    /**
     * Win flag stored as an int rather than a boolean; the meaning of each value is not fixed
     * here.
     */
    private int is_win;
    /**
     * Dice-name beans for the user and the computer, held apart from the int dice values user_dice
     * and pc_dice.
     */
    private UserDiceBean use_dice_bean;
    private PcDiceBean  pc_dice_bean;

    public UserDiceBean getUse_dice_bean() {
        return use_dice_bean;
    }

    public void setUse_dice_bean(UserDiceBean use_dice_bean) {
        this.use_dice_bean = use_dice_bean;
    }

    public PcDiceBean getPc_dice_bean() {
        return pc_dice_bean;
    }

    public void setPc_dice_bean(PcDiceBean pc_dice_bean) {
        this.pc_dice_bean = pc_dice_bean;
    }

    public int getPc_dice() {
        return pc_dice;
    }

    public void setPc_dice(int pc_dice) {
        this.pc_dice = pc_dice;
    }

    public int getUser_dice() {
        return user_dice;
    }

    public void setUser_dice(int user_dice) {
        this.user_dice = user_dice;
    }

    public int getBetting_count() {
        return betting_count;
    }

    public void setBetting_count(int betting_count) {
        this.betting_count = betting_count;
    }

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getIs_win() {
        return is_win;
    }

    public void setIs_win(int is_win) {
        this.is_win = is_win;
    }

}
