/*
 * Shows the song list as rows of image, title and play time, and reports taps to the hosting
 * MainActivity, which the code casts its context and activity to. Tapping a row's title or image
 * asks MainActivity to play it, records that row in selectedPosition and redraws the list. The
 * selected row then carries an overlay and the currentTime text while MainActivity reports
 * playback. setCurrentTime updates the time and redraws only that row, and the set-as button opens
 * MainActivity's ringtone editor when external storage is mounted.
 */
package com.ixletro;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.genie.loudestringtones.R;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {

  private LayoutInflater inflater = null;
  Context context;
  Activity activity;
  /**
   * Only the row whose position equals this is drawn as selected; with the starting value a row
   * matches only in a list longer than 2222 items.
   */
  int selectedPosition = 2222;
  SeekBar seekBar;
  /**
   * Shown on the selected row while playing; setCurrentTime replaces it.
   */
  String currentTime = "0:00";
  TimeFormatter playbackHelper;

  public SongAdapter(Context context, Activity activity, SeekBar seekBar) {

    inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    this.context = context;
    this.activity = activity;
    this.seekBar = seekBar;
    playbackHelper = new TimeFormatter();

  }

  List<SongItem> songs;

  /**
   * The list is kept as given, not copied. It must be set before getItemCount() is called, since
   * getItemCount() reads its size directly.
   */
  public void setSongs(List<SongItem> songs) {
    this.songs = songs;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    public ImageView playPauseButton;
    public ImageView setAsButton;
    public TextView songName;
    public TextView currentTimeText;

    public ViewHolder(View v) {
      super(v);
      playPauseButton = v.findViewById(R.id.imageView_play_pause);
      setAsButton = v.findViewById(R.id.imageView_set_as);
      songName = v.findViewById(R.id.textView_song_name);
      currentTimeText = v.findViewById(R.id.textView_current_time);

    }

  }

  public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {

    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_layout, viewGroup, false);
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    return new ViewHolder(view);

  }

  public void bindItem(final ViewHolder holder, final int position) {

    // Three looks: selected and playing gets the overlay layer and the time; selected but paused
    // gets the plain image as a one-layer drawable; any other row gets the plain image with the
    // time hidden.
    if (position == selectedPosition) {
      if (((MainActivity) context).isPlaying()) {
        Drawable[] layers = new Drawable[2];
        layers[0] = context.getResources().getDrawable(songs.get(position).getImageRes());
        layers[1] = context.getResources().getDrawable(R.drawable.overlay_image);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        holder.playPauseButton.setImageDrawable(layerDrawable);
        holder.currentTimeText.setVisibility(View.VISIBLE);
        holder.currentTimeText.setText(currentTime);

      } else {
        Drawable[] layers = new Drawable[1];
        layers[0] = context.getResources().getDrawable(songs.get(position).getImageRes());
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        holder.playPauseButton.setImageDrawable(layerDrawable);

      }
    } else {
      holder.playPauseButton.setImageDrawable(context.getResources().getDrawable(songs.get(position).getImageRes()));
      // INVISIBLE keeps the time's space in the row, so rows do not shift when the selection
      // moves.
      holder.currentTimeText.setVisibility(View.INVISIBLE);
    }

    // The listeners capture the bound position; notifyDataSetChanged rebinds every row, so the
    // captured positions are refreshed after each selection.
    holder.songName.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        ((MainActivity) context).playTrack(position, songs.get(position).getPath());

        // The overlay is set on the tapped row at once; the following notifyDataSetChanged redraws
        // all rows, which removes it from the row selected before.
        Drawable[] layers = new Drawable[2];
        layers[0] = context.getResources().getDrawable(songs.get(position).getImageRes());
        layers[1] = context.getResources().getDrawable(R.drawable.overlay_image);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        holder.playPauseButton.setImageDrawable(layerDrawable);
        selectedPosition = position;
        notifyDataSetChanged();
      }
    });

    holder.playPauseButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        ((MainActivity) context).playTrack(position, songs.get(position).getPath());

        Drawable[] layers = new Drawable[2];
        layers[0] = context.getResources().getDrawable(songs.get(position).getImageRes());
        layers[1] = context.getResources().getDrawable(R.drawable.overlay_image);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        holder.playPauseButton.setImageDrawable(layerDrawable);
        selectedPosition = position;
        notifyDataSetChanged();

      }
    });

    holder.setAsButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The tap only reaches MainActivity when external storage is mounted; otherwise a toast
        // asks the user to check the card.
        if (isSdCardMounted()) {
          sendToActivity(songs.get(position).getName(), songs.get(position).getImageRes());
        } else {
          Toast.makeText(context, "Please check your sdcard", Toast.LENGTH_SHORT).show();
        }
      }
    });

    // Setting song name text
    int startIndex = this.songs.get(position).getName().indexOf("-");
    int endIndex = this.songs.get(position).getName().indexOf(".mp3");
    // The title is the part between the first dash and ".mp3", as in RingtoneOptionActivity; a
    // name without ".mp3" makes substring throw.
    holder.songName.setText(this.songs.get(position).getName().substring(startIndex + 1, endIndex));
  }

  @Override
  public int getItemCount() {
    return songs.size();
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  private void sendToActivity(String songName, int imageRes) {
    ((MainActivity) activity).openRingtoneEditor(songName, imageRes);
  }

  public boolean isSdCardMounted() {

    return Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return createHolder(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    bindItem(viewHolder, position);
  }

  /**
   * Redraws every row, for example after the selection was cleared.
   */
  public void refresh() {
    notifyDataSetChanged();
  }

  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  public void setCurrentTime(String currentTime) {
    this.currentTime = currentTime;
    // Only the selected row is rebound, so frequent progress updates do not redraw the whole list.
    notifyItemChanged(selectedPosition);

  }

}
