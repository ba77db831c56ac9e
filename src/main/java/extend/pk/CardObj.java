package extend.pk;

public class CardObj implements Comparable<CardObj>{
	
	/**
	 * 牌面值，即牌值的后两位
	 */
	public int cardMod;
	
	public int card;

	public CardObj(int card) {
		this.card = card;
		this.cardMod= card-(card/100)*100;
	}

	@Override
	public int compareTo(CardObj paramT) {
		return this.cardMod==paramT.cardMod ? 0 : (this.cardMod < paramT.cardMod ? -1 : 1);
	}
	
	@Override
	public String toString(){
		return this.card + "";
	}
}
