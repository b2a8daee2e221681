/*
 * Shows the signed-in member's profile as a sectioned list and lets the member edit it.
 * GrzlAdapter loads the member record, binds it into four sections and opens a separate editor
 * activity for each field. Avatar and interest-photo uploads take three steps: a photo picker, the
 * system crop activity writing into the file `out`, and a multipart post. The `isAvatar` flag is
 * set where a pick starts, read when the upload is sent, and reset by each reload. Every
 * successful upload, set or delete posts a MEMBER_BASIC event, and onEventMainThread answers it by
 * reloading the adapter.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.MemberAgeActivity;
import com.telnonix.bkxt.MemberLevelActivity;
import com.telnonix.bkxt.MemberLocationActivity;
import com.telnonix.bkxt.MemberMarriageActivity;
import com.telnonix.bkxt.MemberNameActivity;
import com.telnonix.bkxt.MemberSafeActivity;
import com.telnonix.bkxt.MemberSexActivity;
import com.telnonix.bkxt.MemberSignActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.GrzlInfoCell;
import com.telnonix.bkxt.cell.GrzlItemCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.json.Json;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class MemberProfileFragment extends TelnonixSectionFragment {

	/**
	 * Intent extra key that carries a field's current value to the editor activities started
	 * below.
	 */
	public static String V_KEY = "_VKEY"; //自定义

	//选择图片 必传参数
	private static final int REQUEST_CODE = 1;
	/**
	 * Request code for the crop activity's result, which carries the cropped file to upload.
	 */
	private static final int REQUEST_CODE_2 = 2;
	/**
	 * Output file of the crop step; crop sets it, the upload reads it, and it is saved across
	 * recreation under "crop_out".
	 */
	File out;


	@Override
	public void onClick(View v) {
		super.onClick(v);
		// relativeLayout1 and relativeLayout are wired to this listener in onCreateCellViewHolder;
		// this branch opens the name editor with the current name.
		if (v.getId() == R.id.relativeLayout1) {
			GrzlAdapter grzlAdapter = (GrzlAdapter) getAdapterOf();
			String value = grzlAdapter.memberInfo.getString("member_name");
			startActivity(MemberNameActivity.class, V_KEY, value); //昵称
		}

		// Sets isAvatar to 1 before picking, so the upload that follows is sent as an avatar, not
		// an interest photo.
		if (v.getId() == R.id.relativeLayout) {
			isAvatar = 1;    //标识为头像
			PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
			intent.setPhotoCount(1); //只选择一张
			startActivityForResult(intent, REQUEST_CODE);
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled picks or crops are ignored.
		if (resultCode == -1) {
			List<String> photos = null;
			if (requestCode == REQUEST_CODE) {
				if (data != null) {
					// Lang.length returns 0 for a null list, so a missing extra or an empty
					// selection skips cropping instead of throwing.
					photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				}

				//只允许裁剪一张图片
				if (Lang.length(photos) == 1) {
					String path = photos.get(0);
					//创建临时图片
					crop(path); //调用裁剪
				}
			}


			// Reached when the crop activity finishes; it has written the cropped image to `out`,
			// which is posted as the "image" file part.
			if (requestCode == REQUEST_CODE_2) {
				AntsFilePost antspost = new AntsFilePost();
				antspost.setUrl("/BookMis/app/auth/update/avatar");
				antspost.addFile("image", out.getAbsolutePath());
				// Sends the flag as text: "1" after the avatar header was tapped, "0" after the
				// add-photo tile, or after any reload.
				antspost.param("isAvatar", isAvatar + "");
				antspost.setProgress(new PostProgress(getActivity(), null));
				antspost.setResponse(new BurroPostResponse() {
					@Override
					public void process(boolean success, String msg, Record data,Record bodyRecord) {
						getTelnonixActivity().tips(msg);

						if (success) {
							// Successful upload triggers a reload through onEventMainThread, so
							// the new photo appears in the list.
							EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
						}
					}
				});
				antspost.setAntsQueue(antsQueue());
				antspost.request();
			}

		}
	}

	// 隐藏menu 显示自定义menu
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores `out` if the fragment was recreated while the crop activity was open; without
		// it the REQUEST_CODE_2 branch would have no file to upload.
		if (savedInstanceState != null && savedInstanceState.getString("crop_out") != null) {
			out = new File(savedInstanceState.getString("crop_out"));
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (out != null) {
			outState.putString("crop_out", out.getAbsolutePath());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}


	private String[] navs = {"账号与安全"};
	/**
	 * Row titles for sections 1, 2 and 3; their lengths set the row counts, and
	 * onBindCellViewHolder picks fields by index in navs2's order.
	 */
	private String[] navs2 = {"签名", "性别", "年龄", "婚恋情况", "家乡", "现居地", "个人爱好", "院校", "职业"};
	private String[] navs3 = {"等级"};
	/**
	 * 1 means the next upload replaces the avatar, 0 means it adds an interest photo; shared by
	 * the click handlers, the upload and adapterData.
	 */
	int isAvatar = 0;

	@Override
	public void onEventMainThread(BurroEvent event) {
		// MEMBER_BASIC is what the upload, set-avatar and delete handlers post, so each of their
		// successes ends in a fresh load.
		if (event.getCode() == BurroEvent.MEMBER_PROFILE || event.getCode() == BurroEvent.MEMBER_BASIC) {
			GrzlAdapter memberAdapter = (GrzlAdapter) getAdapterOf();
			memberAdapter.onRefresh();
		}
	}


	private void crop(String path) {
		// Asks the system crop activity for a 1:1 crop scaled to 600x600, written to a file
		// instead of returned as a bitmap in the result.
		Intent in = new Intent("com.android.camera.action.CROP");
		try {
			// Keeps the picked file's extension, e.g. "/x/p.png" gives "avata.png" in the external
			// cache; a path with no dot makes substring throw, the catch logs it, and no crop
			// starts.
			String suffix = path.substring(path.lastIndexOf("."), path.length());
			out = new File(getActivity().getExternalCacheDir(), "avata" + suffix);
			in.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			in.putExtra("crop", "true");
			in.putExtra("outputX", 600);
			in.putExtra("outputY", 600);
			in.putExtra("scale", true);
			in.putExtra("aspectX", 1); // 裁剪框比例
			in.putExtra("aspectY", 1);
			in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
			in.putExtra("return-data", false);
			in.putExtra("noFaceDetection", true);
			startActivityForResult(in, REQUEST_CODE_2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Loads the member record with a GET, then serves it as four sections: a header cell (section
	 * 0) and navigation rows for sections 1 to 3.
	 */
	public class GrzlAdapter extends GetAdapter {
		Record memberInfo = new Record();
		/**
		 * memberInfo is the "info" sub-record used by most cells; member is the whole response,
		 * read for "issafe" and passed to the level screen.
		 */
		Record member = new Record();

		public GrzlAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue) {
			super(onRecyclerViewListener, antsQueue);
		}


		static final int MEMBER_INFO = 1;
		static final int NAV = 2;
		static final int NAV2 = 3;
		static final int NAV3 = 4;

		@Override
		public boolean hasFootViewInSection(int section) {
			// Only section 3 (level) gets a foot view; other sections keep the base class
			// behaviour.
			return section == 3 ? true : super.hasFootViewInSection(section);
		}

		@Override
		public boolean hasHeadViewInSection(int section) {
			return super.hasHeadViewInSection(section);
		}

		@Override
		public int getSectionCount() {
			return 4;
		}

		@Override
		public int getRowCountInSection(int section) {
			// Gives 1, 1, 9 and 1 rows for sections 0 to 3.
			return section == 0 ? 1 : section == 1 ? navs.length : section == 2 ? navs2.length : navs3.length;
		}

		@Override
		protected AntsGet newGet() {
			AntsGet antsGet = new AntsGet();
			antsGet.setUrl("/BookMis/app/member");
			return antsGet;
		}


		@Override
		protected void adapterData(Record record) {
			// Each load also resets isAvatar to 0, so a later add-photo upload is not sent as an
			// avatar.
			member = record;
			memberInfo = record.getRecord("info");
			isAvatar = 0;
		}

		@Override
		protected Record recordOfIndexPath(IndexPath indexPath) {
			// Every row binds from the same info record; the row's field is chosen in
			// onBindCellViewHolder by section and row.
			return memberInfo;
		}

		@Override
		public void onBindCellViewHolder(RecyclerView.ViewHolder arg0, IndexPath indexPath) {
			Record record = recordOfIndexPath(indexPath);
			// Section 0 binds the avatar, the name (with a placeholder when missing) and the photo
			// wall; other sections use the two-text item cell.
			if (indexPath.getSection() == 0) {
				GrzlInfoCell grzlInfoCell = (GrzlInfoCell) SimpleViewHolder.viewHolder(arg0);
				grzlInfoCell.setRecord(record);
				grzlInfoCell.injectBitmap(grzlInfoCell.imageView, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
				grzlInfoCell.injectDefalut2TextView(grzlInfoCell.textView, "member_name", "待完善");
				doAvatarWall(grzlInfoCell.flowLayout, record.getString("member_avatar_wall"));

			} else {
				GrzlItemCell cell = (GrzlItemCell) SimpleViewHolder.viewHolder(arg0);
				String lt = "";
				String value = "待完善";
				boolean v = false;
				if (indexPath.getSection() == 2) {
					lt = navs2[indexPath.getRow()];

					if (indexPath.getRow() == 0) {
						value = record.getString("member_sign", "待完善");
					}
					if (indexPath.getRow() == 1) {
						value = record.getString("member_sex", "待完善");
					}
					if (indexPath.getRow() == 2) {
						// Age and constellation are shown only once a birthday exists; the `v`
						// flags set here and below show the privacy marker pr.
						if (record.getString("member_birthday", null) == null) {
							value = "待完善";
						} else {
							value = String.format("%s岁 %s", record.getString("member_age"), record.getString("member_age_constellation"));
						}
						v = record.getBoolean("member_age_private");
					}
					if (indexPath.getRow() == 3) {
						value = record.getString("member_marriage", "待完善");
						v = record.getBoolean("member_marriage_private");
					}
					if (indexPath.getRow() == 5) {
						value = record.getString("member_areainfo", "待完善");
						v = record.getBoolean("member_city_private");
					}
					if (indexPath.getRow() == 4) {
						value = record.getString("member_homeplace", "待完善");
						v = record.getBoolean("member_home_private");
					}
					if (indexPath.getRow() == 6) {
						value = record.getString("member_hobby", "待完善");
					}
					if (indexPath.getRow() == 7) {
						value = record.getString("member_colleage", "待完善");
					}
					if (indexPath.getRow() == 8) {
						value = record.getString("member_profession", "待完善");
					}
				}
				if (indexPath.getSection() == 1) {
					lt = navs[indexPath.getRow()];
					// Only section whose value comes from the top-level record; any issafe other
					// than 1 shows as at risk.
					if (1 == member.getInt("issafe")) {
						value = "安全";
					} else {
						value = "存在风险";
					}
				}
				if (indexPath.getSection() == 3) {
					lt = navs3[indexPath.getRow()];
					value = record.getString("member_level", "1");
				}

				cell.setText(lt);
				cell.textView2.setText(value);

				if (v) {
					cell.pr.setVisibility(View.VISIBLE);
				} else {
					cell.pr.setVisibility(View.INVISIBLE);
				}
				// The placeholder meaning "to be completed" and the at-risk text are drawn in red,
				// all other values in dark grey.
				if (value.equals("待完善")) {
					cell.textView2.setTextColor(Color.parseColor("#f04336"));
				} else if (value.equals("存在风险")) {
					cell.textView2.setTextColor(Color.parseColor("#f04336"));
				} else {
					cell.textView2.setTextColor(Color.parseColor("#353535"));
				}
			}


		}

		public void doAvatarWall(FlowLayout flowLayout, String avatarWall) {
			// A blank wall becomes "", which splits into no entries, leaving only the add tile.
			if (Strings.isBlank(avatarWall)) {
				avatarWall = "";
			}
			if (flowLayout != null) { //wall
				flowLayout.removeAllViews();
				int avatarSize = AppUtils.getWidthOfScreen(getContext(), 64, 4);
				int avatarMargin = AppUtils.dip2px(getContext(), 5);
				// Entries are comma-separated thumbnail paths; blank pieces are dropped, so "a,,b"
				// gives two entries.
				String[] avatars = Strings.splitIgnoreBlank(avatarWall, ",");

				// Full-size URLs for the image viewer, in the same order as the thumbnails, so a
				// tile's index opens its own picture.
				final ArrayList<String> complete = new ArrayList<>();
				for (String string : avatars) {
					complete.add(Ants.FILE_HOST() + getUrlOf(string));
				}


				for (int i = 0; i < avatars.length; i++) {
					final String avatarUrl = avatars[i]; //thumb
					final int index = i;
					//--create imageview by url
					makeAndAdd(flowLayout, avatarUrl, avatarSize, avatarMargin, index, complete);

				}
				//添加图片按钮
				if (avatars.length < 8) {
					// Add tile is shown only while the wall has fewer than 8 entries; tapping it
					// starts the same picker with isAvatar 0.
					ImageView circleImageView = new ImageView(getContext());
					FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(avatarSize, avatarSize);
					circleImageView.setScaleType(ImageView.ScaleType.CENTER);
					circleImageView.setImageResource(R.drawable.ic_cmr);
					circleImageView.setBackgroundResource(R.drawable.burro_item_rounded_black_1);
					layoutParams.bottomMargin = avatarMargin;
					layoutParams.topMargin = avatarMargin;
					layoutParams.rightMargin = avatarMargin;
					layoutParams.leftMargin = avatarMargin;
					flowLayout.addView(circleImageView, layoutParams);
					circleImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							isAvatar = 0; //标识为兴趣照片
							PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
							intent.setPhotoCount(1); //只选择一张
							startActivityForResult(intent, REQUEST_CODE);
						}
					});
				}
			}

		}


		protected String getUrlOf(String thumburl) {
			String s = null;
			if (!Strings.isBlank(thumburl)) {
				int lastIndex = thumburl.lastIndexOf(".");
				// Removes ".thumb" plus the last extension, e.g. "a/b.thumb.jpg": lastIndex points
				// at ".jpg" and replacing ".thumb.jpg" gives "a/b"; blank input returns null.
				s = thumburl.replace(".thumb" + thumburl.substring(lastIndex), "");
			}
			return s;
		}

		/**
		 * Adds one thumbnail tile: a tap opens the viewer at `index` over `complete`, a long press
		 * opens the actions dialog for this thumbnail path.
		 */
		private void makeAndAdd(FlowLayout flowLayout, final String avatarUrl, int avatarSize, int margin, final int index, final ArrayList<String> complete) {
			//--create imageview by url
			RoundedImageView circleImageView = new RoundedImageView(getContext());
			circleImageView.setCornerRadiusDimen(R.dimen.burro_image_corner_4dp);
			FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(avatarSize, avatarSize);
			layoutParams.bottomMargin = margin;
			layoutParams.topMargin = margin;
			layoutParams.rightMargin = margin;
			layoutParams.leftMargin = margin;
			flowLayout.addView(circleImageView, layoutParams);
			circleImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityDispatchCenter.openImageViewer(getContext(), complete, index);
				}
			});

			circleImageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showActions(avatarUrl);
					return true;
				}
			});

			injectBitmapWithUrl(circleImageView, avatarUrl, R.drawable.loading_default, R.anim.telnonix_scale_in);
		}

		/**
		 * Offers two actions for a wall photo; position 0 makes it the avatar, any other position
		 * deletes it, both posting the thumbnail path as "avatar".
		 */
		private void showActions(final String avatar) {
			final String[] items = {"设为头像", "删除"};
			final NormalListDialog normalListDialog=new NormalListDialog(getContext(), items);
			normalListDialog.title("头像操作")
					.layoutAnimation(null)
					.setOnOperItemClickL(new OnOperItemClickL() {
						@Override
						public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
							normalListDialog.dismiss();
							if (position == 0) {
								setDefaultAvatar(avatar);
							} else {
								deleteAvatar(avatar);
							}
						}

						private void setDefaultAvatar(String avatar) {
							AntsPost antsPost = new AntsPost();
							antsPost.setUrl("/app/auth/set/avatar");
							antsPost.param("avatar", avatar);
							antsPost.setProgress(new PostProgress(getActivity(), null));
							antsPost.setResponse(new BurroPostResponse() {
								@Override
								public void process(boolean success, String msg, Record data,Record bodyRecord) {
									getTelnonixActivity().tips(msg);

									if (success) {
										EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
									}
								}
							});
							antsPost.setAntsQueue(antsQueue());
							antsPost.request();
						}

						private void deleteAvatar(String avatar) {
							AntsPost antsPost = new AntsPost();
							antsPost.setUrl("/app/auth/del/avatar");
							antsPost.param("avatar", avatar);
							antsPost.setProgress(new PostProgress(getActivity(), null));
							antsPost.setResponse(new BurroPostResponse() {
								@Override
								public void process(boolean success, String msg, Record data,Record bodyRecord) {
									getTelnonixActivity().tips(msg);

									if (success) {
										EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
									}

								}
							});
							antsPost.setAntsQueue(antsQueue());
							antsPost.request();
						}
					});
			normalListDialog.show();
		}


		/**
		 * Shows the default image at once, then loads `path`: from the memory cache if present,
		 * otherwise by an async request on the fragment's queue.
		 */
		public void injectBitmapWithUrl(ImageView view, String path, int defalutResId, int loadAnim) {
			if (defalutResId > 0) {
				view.setImageResource(defalutResId);
			} else {
				view.setImageResource(0);
			}

			// The view's tag holds the BitmapGet last started for it; destroying it keeps an older
			// load from landing on a reused view.
			BitmapGet bitmapGet = (BitmapGet) view.getTag();
			if (bitmapGet != null) {
				bitmapGet.destroy();
			}

			if (!Strings.isBlank(path)) {

				// Loading needs the fragment's queue; without it this fails at once instead of
				// queueing nowhere.
				if (antsQueue() == null) {
					throw new RuntimeException("!!!! injectbitmap kid");
				}

				BitmapResponse bitmapResponse = new BitmapResponse();
				bitmapResponse.setDefaultImage(defalutResId);

				bitmapResponse.setView(view);
				bitmapResponse.setLoadAnim(loadAnim);

				//异步加载图片方法
				bitmapGet = new BitmapGet(bitmapResponse);
				// setTag before the cache check, so the next call on this view can always find and
				// destroy this loader.
				bitmapGet.setDelayLoad(100);

				bitmapGet.setAntsQueue(antsQueue());
				bitmapGet.setUrl(path);
				view.setTag(bitmapGet);

				Bitmap bitmap = bitmapGet.memeryGet();
				if (bitmap != null) { //如果内存已经存在 就马上显示
					view.setImageBitmap(bitmap);
				} else { //不存在 则显示默认图片 然后进行异步加载
					bitmapGet.request();
				}
			}
		}


		@Override
		public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup arg0, int arg1) {
			RecyclerView.ViewHolder viewHolder = null;
			// Only the header cell wires its two tap areas to the fragment's onClick; item cells
			// rely on onItemClick.
			if (arg1 == MEMBER_INFO) {
				GrzlInfoCell grzlInfoCell = SimpleViewHolder.newViewHolder(GrzlInfoCell.class, arg0, R.layout.cell_grzx_info);
				grzlInfoCell.getItemView().findViewById(R.id.relativeLayout).setOnClickListener(MemberProfileFragment.this);
				grzlInfoCell.getItemView().findViewById(R.id.relativeLayout1).setOnClickListener(MemberProfileFragment.this);
				viewHolder = grzlInfoCell;
			} else {
				viewHolder = SimpleViewHolder.newViewHolder(GrzlItemCell.class, arg0, R.layout.cell_grzx_item);
			}
			return viewHolder;
		}


		@Override
		public void initIndexPathType(IndexPath indexPath) {
			// Maps each section to its own view type, so onCreateCellViewHolder builds the header
			// cell only for section 0.
			if (indexPath.getSection() == 0) {
				indexPath.setType(MEMBER_INFO);
			}
			if (indexPath.getSection() == 1) {
				indexPath.setType(NAV);
			}
			if (indexPath.getSection() == 2) {
				indexPath.setType(NAV2);
			}
			if (indexPath.getSection() == 3) {
				indexPath.setType(NAV3);
			}
		}

		@Override
		public void onItemClick(int position) {
			// These are adapter-wide positions, not section rows: 2 is the security row, 4 to 12
			// follow navs2's rows 0 to 8 in order, and 14 is the level row, so changing any row
			// count shifts them.
			if (position == 2) {
				startActivity(MemberSafeActivity.class);
			}
			if (position == 4) {
				String value = memberInfo.getString("member_sign");
				startActivity(MemberSignActivity.class, TelnonixActivity._TITLE, "个人签名", V_KEY, value, "V_COL", "member_sign"); //签名
			}
			if (position == 5) {
				String value = memberInfo.getString("member_sex");
				startActivity(MemberSexActivity.class, V_KEY, value);  //性别
			}
			if (position == 6) {
				// Age, marriage and location editors receive the whole info record as JSON; the
				// text editors get one value plus the "V_COL" column to save.
				startActivity(MemberAgeActivity.class, TelnonixActivity._DATA, Json.toJson(memberInfo.getMap()));
			}
			if (position == 7) {
				startActivity(MemberMarriageActivity.class, TelnonixActivity._DATA, Json.toJson(memberInfo.getMap())); //婚姻状况
			}
			if (position == 9) {
				startActivity(MemberLocationActivity.class, TelnonixActivity._TITLE, "现居地", TelnonixActivity._DATA, Json.toJson(memberInfo.getMap()), "V_COL", "member_areainfo");  //现居地
			}
			if (position == 8) {
				startActivity(MemberLocationActivity.class, TelnonixActivity._TITLE, "家乡", TelnonixActivity._DATA, Json.toJson(memberInfo.getMap()), "V_COL", "member_homeplace");  //家乡
			}
			if (position == 10) {
				String value = memberInfo.getString("member_hobby");
				startActivity(MemberSignActivity.class, TelnonixActivity._TITLE, "个人爱好", V_KEY, value, "V_COL", "member_hobby");  //爱好
			}
			if (position == 11) {
				String value = memberInfo.getString("member_colleage");
				startActivity(MemberSignActivity.class, TelnonixActivity._TITLE, "院校", V_KEY, value, "V_COL", "member_colleage");  //院校
			}
			if (position == 12) {
				String value = memberInfo.getString("member_profession");
				startActivity(MemberSignActivity.class, TelnonixActivity._TITLE, "职业", V_KEY, value, "V_COL", "member_profession");  //职业
			}
			// Level screen gets the full member record, not just the info sub-record.
			if (position == 14) {
				Intent intent = new Intent();
				intent.setClass(getContext(), MemberLevelActivity.class);
				intent.putExtra(TelnonixActivity._DATA, Json.toJson(member.getMap()));
				startActivity(intent);
			}

			// Base handling runs after the screens above are started, for every position.
			super.onItemClick(position);
		}
	}


	@Override
	protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
		// Uses the fragment both as the adapter's click listener and as the owner of the queue
		// that loads the data and images.
		return new GrzlAdapter(this, antsQueue());
	}


}
