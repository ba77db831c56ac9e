/*
 * Lists the card patterns, each with a numeric type and size limits; toString returns the Chinese
 * display name.
 */
package extend.pk.uitl;

public enum CardConfig {
	DAN("单牌", 1, 1, 1, 1, 1, 0), //单
	DUIZI("对子", 2, 1, 2, 2, 2, 0), //对子
	/**
	 * SHUNZI allows 5 to 12 single cards, with min_len 5 and repeat_num 1.
	 */
	SHUNZI("顺子", 3, 5, 1, 5, 12, 0), //顺子
	LIANDUI("连对", 4, 2, 2, 4, 16, 0),//连对	
	SAN_2("三带二", 5, 1, 3, 3, 5, 2), //三带二
	FEIJI("飞机", 6, 2, 3, 6, 16, 2),//飞机	
	SI_3("四带三", 7, 1, 4, 5, 7, 3), //四带三
	SI_2("四带二", 9, 1, 4, 5, 6, 2), //四带二
	/**
	 * ZHA has type 8 but is declared after SI_2 with type 9, so ordinal() and declaration order do
	 * not follow type.
	 */
	ZHA("炸弹", 8, 1, 4, 4, 12, 0);//炸弹
	
	public final int type;
	public final String name;
	public final int min_len;
	public final int repeat_num;
	/**
	 * In most rows min_card_num equals min_len times repeat_num, e.g. FEIJI 2 × 3 = 6; SI_3 and
	 * SI_2 differ at 5 rather than 4.
	 */
	public final int min_card_num;
	public final int max_card_num;
	public final int with_card_num;
	
	private CardConfig(String name, int type, int min_len, int repeat_num, int min_card_num, int max_card_num, int with_card_num) {
		this.name = name;
		this.type = type;
		this.min_len = min_len;
		this.repeat_num = repeat_num;
		this.min_card_num = min_card_num;
		this.max_card_num = max_card_num;
		this.with_card_num = with_card_num;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
}
