package extend.pk;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import extend.pk.uitl.CardConfig;

import java.util.List;

public class CardGroup {
	
	/**
	 * 组类型
	 */
	public CardConfig config;
	
	/**
	 * 组牌最小值，用来比较组间大小
	 */
	public int min_card;
	
	/**
	 * 长度，顺子和连对等牌型需要考虑长度
	 */
	public int len = 1;
	/**
	 * 牌列表
	 */
	public List<CardObj> card_list;
	
	/**
	 * 要发给客户端的牌列表
	 */
	public ITArray card_list_mp;
	
	public ITObject toObject(boolean card_size){
		ITObject obj = TObject.newInstance();
		if(card_size)
			obj.putInt("card_size", card_list.size());
		else
			obj.putTArray("card_list", card_list_mp);
		obj.putInt("type", config.type);
		obj.putInt("min_card", min_card);
		obj.putInt("len", len);
		return obj;
	}
	
	@Override
	public String toString(){
		return "{type:" + config + " min_card:" + min_card + " len:" + len
				+ " list:" + card_list + "}";
	}
}
