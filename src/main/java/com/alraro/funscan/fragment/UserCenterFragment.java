/*
 * Lets the user sign in with QQ or WeChat through the Umeng social SDK, then registers that
 * identity with the app's server. A tap on either icon records the login type in oauth_type and
 * starts OAuth. On success the returned openid is kept in openId, the platform profile is fetched,
 * and doRegister sends the openid, type, nickname and avatar URL through ApiClient. A non-empty
 * subscriber_id from the server is saved to preferences along with the nickname and avatar, then
 * the user detail screen opens and this activity finishes.
 */
package com.alraro.funscan.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alraro.funscan.AppConstant;
import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.activity.UserDetailActivity;
import com.alraro.funscan.api.ApiClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import in.srain.cube.mints.base.BlockMenuFragment;
import in.srain.cube.mints.base.MenuItemFragment;
import in.srain.cube.mints.base.TitleHeaderBar;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

import java.util.ArrayList;
import java.util.Map;

/**
 * 个人中心
 * 
 */
public class UserCenterFragment extends BlockMenuFragment implements
		AppConstant {
	private ImageView iv_qq, iv_weixin;
	/**
	 * One service instance handles both the authorization and the profile lookup.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	/**
	 * Set in the OAuth callback and read later inside the profile callbacks, because doRegister is
	 * reached from a different callback.
	 */
	private String openId;
	private ProgressDialog pd;
	private final String Tag = "LoginActivity";
	private String uid;
	/**
	 * Written by the icon click handlers just before login, then passed unchanged to doRegister as
	 * the login type.
	 */
	private String oauth_type;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent inflates the layout named by getLayoutId, so the QQ and WeChat icons can be
		// looked up in it below.
		View view = super.createView(inflater, container, savedInstanceState);
		TitleHeaderBar bar = getTitleHeaderBar();
		ImageView header = new ImageView(getActivity());
		header.setImageResource(R.mipmap.login_title);
		bar.getRightViewContainer().setVisibility(View.INVISIBLE);
		bar.getLeftViewContainer().setVisibility(View.VISIBLE);
		bar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().finish();
			}
		});
		// Created once per view and reused by every authorization attempt. Touches outside the
		// dialog do not cancel it, so it stays up until an OAuth callback dismisses it.
		pd = new ProgressDialog(getActivity());
		pd.setMessage("请稍候...");
		pd.setCanceledOnTouchOutside(false);
		iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
		iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
		iv_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// oauth_type has to be set before login, because the later callbacks read this
				// field rather than the platform argument.
				oauth_type = "QQ";
				login(SHARE_MEDIA.QQ);
			}
		});
		iv_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oauth_type = "weixin";
				login(SHARE_MEDIA.WEIXIN);
			}
		});
		// The platform handlers are registered while the view is built, so they are in place
		// before the first tap.
		addPlatforms();
		return view;
	}

	@Override
	protected void setupViews(View view) {

	}

	@Override
	protected void addItemInfo(ArrayList<MenuItemFragment.MenuItemInfo> itemInfos) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragmengt_user_index;
	}

	/**
	 * 
	 * 功能描述 : 增加平台
	 *
	 */
	private void addPlatforms() {
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		// addToSocialSDK registers each handler with the social SDK so that its platform can be
		// used.
		qqSsoHandler.addToSocialSDK();
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();// 微信分享
		// 添加QQ空间支持,参数1是android应用上下文Context实例对象，请填写activity对象，参数2是appid，参数3是appkey
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 
	 * 功能描述 : 授权
	 *
	 * @param plat
	 */
	private void login(SHARE_MEDIA plat) {
		// doOauthVerify reports back through this listener. Only onComplete with a non-empty
		// openid continues the flow.
		mController.doOauthVerify(getActivity(), plat,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						pd.show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						// An error only closes the dialog, and no message is shown.
						pd.dismiss();

					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						pd.dismiss();
						openId = value.getString("openid");// 获取用户的openid
						if (!TextUtils.isEmpty(openId)) {
							getUserInfo(platform);
						} else {
							Toast.makeText(getActivity(), "授权失败...",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						pd.dismiss();
					}
				});
	}

	/**
	 * 
	 * 功能描述 : 获取用户信息
	 *
	 * @param plat
	 */
	private void getUserInfo(final SHARE_MEDIA plat) {

		// login() has already authorized plat, so its profile is fetched straight away.
		if (plat == SHARE_MEDIA.QQ) {
			// QQ and WeChat return their profiles under different keys, which is why there are two
			// branches.
			mController.getPlatformInfo(getActivity(),
					plat, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							// 开始获取数据

						}

						@Override
						public void onComplete(int status,
								Map<String, Object> info) {
							// A status other than 200, or a null map, counts as failure and stops
							// before registration.
							if (status != 200 || info == null) {
								Toast.makeText(getActivity(), "授权失败...",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// String.valueOf turns a missing key into the text "null" instead of
							// throwing, so registration still goes ahead with that text.
							final String nickname = String
									.valueOf(info
											.get("screen_name"));
							final String headimgurl = String.valueOf(info.get("profile_image_url"));
							doRegister(openId, oauth_type,
									nickname, headimgurl);
						}
					});

		} else if (plat == SHARE_MEDIA.WEIXIN) {
			// Follows the QQ branch but reads the WeChat keys nickname and headimgurl. A platform
			// other than these two matches neither branch, so nothing is fetched.
			mController.getPlatformInfo(getActivity(),
					plat, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							// 开始获取数据

						}

						@Override
						public void onComplete(int status,
								Map<String, Object> info) {
							if (status != 200 || info == null) {
								Toast.makeText(getActivity(), "授权失败...",
										Toast.LENGTH_SHORT).show();
								return;
							}
							final String nickname = String
									.valueOf(info
											.get("nickname"));
							final String headimgurl = String.valueOf(info.get("headimgurl"));
							doRegister(openId, oauth_type,
									nickname, headimgurl);
						}
					});

		}
	}

	/**
	 * 
	 * 功能描述 : 提交注册返回值
	 *
	 */
	private void doRegister(String openId, String oauth_type, final String nickname,
			final String headimgurl) {
		// Sends the collected identity to the server. The handler judges success only by whether
		// the reply has a non-empty subscriber_id.
		ApiClient.doRegister(openId, oauth_type, nickname, headimgurl,
				new RequestJsonHandler() {

					@Override
					public void onRequestFinish(JsonData jsonData) {
						uid = jsonData.optString("subscriber_id");
						// An empty or missing subscriber_id counts as a login failure even though
						// the request itself finished.
						if (TextUtils.isEmpty(uid)) {
							Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// These values are saved before UserDetailActivity starts, so they are
						// already stored when it opens.
						AppContext.getSelf().sp.setUid(uid);// 存储uid
						AppContext.getSelf().sp.setUName(nickname);
						AppContext.getSelf().sp.setUHeader(headimgurl);
						startActivity(new Intent(getActivity(),UserDetailActivity.class));
						// Finishing the host activity means going back does not return to this
						// login screen.
						getActivity().finish();
					}

					@Override
					public void onRequestFail(FailData failData) {
						// Keeps the parent handler's failure behaviour and then adds a message for
						// the user.
						super.onRequestFail(failData);
						Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
