/*
 * Carries the outcome of a server call. start and startAbstractView get one from
 * clienthttp.login_api and keep it in loginInfo.gresult. They branch on resultInt, show info after
 * a failed login, and use username and password to update the local user table. Every string
 * starts as "" and every list starts empty, so fields a response does not fill read as blank
 * rather than null.
 */
package ting.com;

import java.util.ArrayList;
import java.util.List;

class result {
	/**
	 * True only after a successful login; both login screens use it to choose between ThrdMsg_OK
	 * and ThrdMsg_OT, and only then touch the local table.
	 */
	protected boolean  resultInt=false;
	protected String   info      = "";//返回信息
	protected String   id        = "";			 //用户唯一编号
	protected String   username  = "";			 //用户名
	protected String   phone     = "";			 //用户电话
	protected String   mail      = "";			 //用户邮箱
	/**
	 * Written into the local user row when a login updates an existing account.
	 */
	protected String   password  = "";			 //用户密码
	protected String   area      = "";			 //用户所在区
	protected String   sex       = "";			 //用户性别
	protected String   age       = "";			 //用户年龄
	protected String   birthtag  = "";			 //生肖
	protected String   carnum    = "";			 //车牌号
	protected String   hobby     = "";			 //爱好
	protected String   occupation= "";			 //职业
	protected String   idnumber  = "";			 //身份证号
	protected String   integral  = "";			 //当前积分
	protected String   grade     = "";           //用户等级
	protected String   mark      = "";           //备注
	protected String   nickname  = "";           //用户昵称
	protected String   headURL   = "";			 //用户头像信息
	protected String   codeURL   = "";			 //二维码地址
	protected String   imgURL    = "";           //大图片地址
	protected String   type      = "";           //用户类型
	protected String   program   = "";			 //直播节目
	protected String   host      = "";			 //主持人
	protected String   broadcast = "";			 //广播内容
	protected verinfo           verinfolist  = new verinfo();           //升级信息列表
	protected List<hostinfo>    hostinfolist = new ArrayList<hostinfo>();//主持人列表
	protected List<weibousrinfo>weibousrlist = new ArrayList<weibousrinfo>();//微博用户列表
	protected List<largeimginfo>largeimg     = new ArrayList<largeimginfo>();//大图大图集合列表
	protected List<eventinfo>   eventList    = new ArrayList<eventinfo>();//热点事件集合列表
	protected List<eventinfo>   eventList_activ  = new ArrayList<eventinfo>();//热门活动集合列表
	protected List<eventinfo>   eventList_wajia  = new ArrayList<eventinfo>();//挖价列表
	protected List<blinfo>      baoliaoList      = new ArrayList<blinfo>();//爆料列表
	protected List<adinfo>      adlist       = new ArrayList<adinfo>();//广告列表
	protected List<againinfo>   aglist       = new ArrayList<againinfo>();
	protected List<List<submenuinfo>> menuList =new ArrayList<List<submenuinfo>>();//二级菜单

}
