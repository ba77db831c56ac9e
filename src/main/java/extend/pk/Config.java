package extend.pk;

public class Config {
	
	
	//洗牌分值
    public static final int XIPAI_SCORE = 10;

    public static final String ROOM_CONFIG_CARDNUM = "leaf";

    //四带
    public static final String ROOM_CONFIG_SIDAI = "fourBeltThree";
    public static final String ROOM_CONFIG_SIDAI_2 = "fourDaiTwo";
    public static final String ROOM_CONFIG_SIDAI_3 = "fourDaiThree";

    //规则
    public static final String ROOM_CONFIG_RULE = "rule";
    public static final int RULE_RANDOM = 2;
    public static final int RULE_HEITAO3 = 1;

	//拆弹
	public static final String ROOM_CONFIG_DEMOLITION = "demolition";

    public static final String ROOM_CONFIG_WILL_BE_OUT = "willBeOut";

	//三A
	public static final String ROOM_CONFIG_THREE_A = "threeA";
	
	//红桃10
	public static final String ROOM_CONFIG_HEARTTEN = "heartten";
	
	//飞机少带
	public static final String ROOM_CONFIG_PLANE_LACK = "planelack";
	
	//三张少带
	public static final String ROOM_CONFIG_THREE_LACK = "threelack";
	
	//最小炸弹
	public static final String ROOM_CONFIG_MINBOOM = "minboom";
	
	//自动托管
	public static final String ROOM_CONFIG_AUTO_TUOGUAN = "autotuoguan";
	
	//飘分
	public static final String ROOM_CONFIG_PIAO = "piao";

	//打鸟
	public static final String ROOM_CONFIG_DANIAO = "daniao";
	
    public static final String ROOM_CONFIG_SANDAIDAN = "sandaidan";

    public static final String ROOM_CONFIG_XIPAI = "xi_pai";
    public static final String ROOM_CONFIG_XIPAI_SCORE = "xi_pai_score";
    
    /**
     * 5、10、k分数
     */
    public static final String ROOM_CONFIG_510K_SCORE = "score_510k";
    
    /**
     * 5、10、k分数类型
     */
    public static final String ROOM_CONFIG_510K_SCORE_TYPE = "score_510k_type";
    
    public static final int TYPE_DANPAI = 1; // 单牌
    
    public static final int TYPE_DUIZI = 2; // 对子
    
    public static final int TYPE_SHUNZI = 3; // 顺子
    
    public static final int TYPE_LIANDUI = 4; // 连对
    
    public static final int TYPE_3_2 = 5; // 三带二
    
    public static final int TYPE_FEIJI = 6; // 飞机
    
    public static final int TYPE_4_3 = 7; // 四带三
    
    public static final int TYPE_ZHA = 8; // 炸弹
    
    public static final int TYPE_4_2 = 9; // 四2
    
    //明牌
	public static final String GAME_EVT_MING_PAI = "2117";
	
	//发牌
	public static final String GAME_EVT_PLAYER_DEAL = "2011";
	
	//玩家打出的牌
	public static final String GAME_DIS_CARD = "1013";
	
	//玩家过牌
	public static final String GAME_DIS_PASS = "1014";
	
	//玩家选择飘分
	public static final String GAME_PIAO = "1015";
	
	//玩家出牌广播
	public static final String GAME_EVT_DISCARD = "2021";
	//玩家手里面的牌
	public static final String GAME_EVT_CARDINHAND = "202022";
	
	//出牌提示
	public static final String GAME_EVT_DISCARD_TIP = "2004";
	//轮到哪个玩家出牌了
	public static final String GAME_EVT_CHANGE_ACTIVE_PLAYER = "2016";
	
	//过牌
	public static final String GAME_EVT_PASS = "2030";
	
	//炸弹得分推送
	public static final String GAME_EVT_UPDATE_BOM_SCORE = "2118";
	
	//更新510k得分推送
	public static final String GAME_EVT_UPDATE_510K_SCORE = "22119";
	//更新喜分推送
	public static final String GAME_EVT_UPDATE_XI_SCORE = "22120";
	//全局更新510k得分
	public static final String GAME_EVT_ALL_UPDATE_510K_SCORE = "22121";
	
	public static final String GAME_EVT_SHANGYOU = "22122";
	
	public static final String GAME_EVT_RESULT1 = "2007";
	
    //通知玩家飘分
    public static final String GAME_EVT_PIAO_TIP = "2031";
    
    //通知玩家飘分结果
    public static final String GAME_EVT_PIAO = "2032";
    
    //玩家出牌错误
	public static final String GAME_EVT_PUT_ERROR = "2111";
	
	//必须要压小
	public static final int PUT_ERROR_MUST_OUT_MIN = 0;
	
	//出牌类型不正确
	public static final int PUT_ERROR_INVALID_TYPE = 1;
	
	//必须要打大
	public static final int PUT_ERROR_MUST_OUT_MAX = 2;
	
	//未选择拆大炸
	public static final int PUT_ERROR_BOMB_CHAI = 3;
	
	public static final String SETTLE_WIN_COUNT = "winnum";//胜利
	public static final String SETTLE_CHUNTIAN_COUNT = "springnum";//春天
	public static final String SETTLE_BOMB_COUNT = "boomnum";     //炸弹
	public static final String SETTLE_MAX_SCORE = "maxscore";    //赢最大分

}
