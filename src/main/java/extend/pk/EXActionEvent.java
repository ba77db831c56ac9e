package extend.pk;

import com.game.ActionEvent;

public class EXActionEvent extends ActionEvent{

	//出牌
	public static final String EVENT_DISCARD = "1013";
	
	//过牌
	public static final String EVENT_PASS = "1014";
	
	//飘分
	public static final String EVENT_PIAO = "1015";
	
}
