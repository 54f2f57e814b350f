/*
 * Runs a RabbitMQ consumer that receives push messages for the current user, stores them and
 * alerts the device. startMq reads the user and builds connection settings and the queue name
 * through configureConnection. It then opens a connection and channel on RxJava's single
 * scheduler, declares the user's durable queue and consumes it with manual acks. Each non-empty
 * delivery is stored as an unread PoMessage, followed by a sound and vibration, and is
 * acknowledged and posted on RxBus. stopMq closes the channel and connection on that same
 * scheduler thread, so starts and stops run one after another over the shared static connection,
 * channel, consumer and running fields.
 */
package app.push;

import com.google.gson.Gson;
import app.event2.RxBus;
import app.event.EventMessage;
import app.util.LogUtil;
import app.rx.IoMainTransformers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;

import io.reactivex.functions.Function;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.Recoverable;
import com.rabbitmq.client.RecoveryListener;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;
import com.cyvara.common.base.BaseApplication;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.MessageDao;
import com.cyvara.db.dao.ServerDao;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoMessage;
import com.cyvara.db.po.PoServer;
import com.cyvara.db.po.PoUser;
import com.cyvara.nova.cn.R;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessagePushManager {

  /**
   * Set true only after the whole setup in startMq succeeds, and false by stopMq. It is volatile
   * because it is read on the caller's thread and written on the scheduler thread.
   */
  public static volatile boolean running;
  /**
   * One factory is reused by every start; configureConnection overwrites its host, port,
   * credentials and recovery settings each time.
   */
  public static ConnectionFactory connectionFactory = new ConnectionFactory();
  public static Connection connection = null;
  public static Channel channel = null;
  public static DefaultConsumer consumer;
  public static Gson jsonParser;

  public static ConnectionFactory getConnectionFactory() {
    return connectionFactory;
  }

  public static Connection getConnection() {
    return connection;
  }

  /**
   * Each setter returns the value it stored.
   */
  public static Connection setConnection(Connection c) {
    connection = c;
    return c;
  }

  public static Channel getChannel2() {
    return channel;
  }

  public static Channel setChannel(Channel c) {
    channel = c;
    return c;
  }

  public static DefaultConsumer getConsumer() {
    return consumer;
  }

  public static DefaultConsumer setConsumer(DefaultConsumer consumer) {
    MessagePushManager.consumer = consumer;
    return consumer;
  }

  public static Gson getJsonParser() {
    return jsonParser;
  }

  public static boolean setRunning(boolean b) {
    running = b;
    return b;
  }

  /**
   * Created lazily by playReceiveSound and kept for reuse; it becomes null again if preparing it
   * fails.
   */
  public static MediaPlayer player = null;

  public static void playReceiveSound(Context context) {
    // A sound that is already playing is neither restarted nor overlapped.
    if (player != null && player.isPlaying()) return;

    //仅在正常响铃模式下播放声音
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int ringerMode = audioManager.getRingerMode();
    if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
      return;
    }

    if (player == null) {
      player = new MediaPlayer();
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // Rewinding on completion lets the next start play the clip from its beginning.
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          mp.seekTo(0);
        }
      });
      AssetFileDescriptor file = null;
      try {
        file = context.getResources().openRawResourceFd(R.raw.receive_msg);
        player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        player.setVolume(0.95f, 0.95f);
        player.prepare();
      } catch (IOException e) {
        e.printStackTrace();
        // Clearing the half-built player makes the next call load it again rather than start a
        // player that was never prepared.
        player = null;
        return;
      } finally {
        // The descriptor is closed whether or not preparation succeeded; by then the player has
        // already been given the data source.
        if (file != null) {
          try {
            file.close();
          } catch (IOException ignored) {
          }
        }
      }
    }
    player.start();
  }

  public static void vibrate2(Context context) {
    Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // Vibrates once for 300 milliseconds.
    mVibrator.vibrate(300);
  }

  public static void alertNewMessage() {
    playReceiveSound(BaseApplication.getInstance());
    vibrate2(BaseApplication.getInstance());
  }

  /**
   * Built by configureConnection and read by the consumer setup and the recovery listener, so it
   * must be set before the connection is opened.
   */
  public static String queueName="";

  /**
   * Created once with two threads and handed to the factory on every configuration, so
   * reconnections reuse the same pool.
   */
  private static ExecutorService sharedExecutor;

  public static void configureConnection(PoUser poUser) {
    connectionFactory.setUsername("admin");
    connectionFactory.setPassword("<PASSWORD>");
    ServerDao serverDao = DBHelper.getInstance().getCommonHelper(ServerDao.class, PoServer.class);
    // Only the first stored server row is used; an empty table or empty fields keep the built-in
    // default host and port 5672.
    List<PoServer> serverList = serverDao.query(null);
    String ip = "203.0.113.10";
    int port = 5672;
    if (!serverList.isEmpty()) {
      PoServer poServer = serverList.get(0);
      if (!TextUtils.isEmpty(poServer.getMessageAddress())) {
        ip = poServer.getMessageAddress();
      }
      if (poServer.getMessagePort()!=null) {
        port = poServer.getMessagePort();
      }
    }
    connectionFactory.setHost(ip);
    connectionFactory.setPort(port);
    //自定义线程池，所有 connection 共享这个线程池
    if (sharedExecutor == null) {
      sharedExecutor = Executors.newFixedThreadPool(2);
    }
    connectionFactory.setSharedExecutor(sharedExecutor);
    //开启网络自动恢复
    connectionFactory.setAutomaticRecoveryEnabled(true);
    //网络断开恢复间隔为10毫秒
    connectionFactory.setNetworkRecoveryInterval(10);
    //关闭 Topology 恢复
    connectionFactory.setTopologyRecoveryEnabled(false);

    String userId = poUser.getUserId();
    // The prefix comes from the first server row; without one the default prefix is used. For
    // example, user id 42 gives queue cyvara_cloud:2.0:42, while prefix p: gives p:42.
    List<PoServer> poServers = serverDao.query(null);
    if (poServers.isEmpty()) {
      queueName = "cyvara_cloud:2.0:"+userId;
    } else {
      String messagePrefix = poServers.get(0).getMessagePrefix();
      if (!TextUtils.isEmpty(messagePrefix)) {
        queueName = messagePrefix + userId;
      } else {
        queueName = "cyvara_cloud:2.0:"+userId;
      }
    }
  }

  public static String getQueueName() {
    return queueName;
  }

  public static void notifyMessageChanged(){
    alertNewMessage();
  }

  public static void startMq() {
    // A start while already connected returns at once. The same check is repeated on the scheduler
    // thread, because a second start queued before the first finished would otherwise open another
    // connection.
    if (running) {
      return;
    }
    PoUser poUser = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
    // Without a stored user that has an id there is no queue to consume, so nothing is started.
    if (poUser == null || TextUtils.isEmpty(poUser.getUserId())) {
      return;
    }

    jsonParser = new Gson();
    configureConnection(poUser);

    // Setup runs off the caller's thread on Schedulers.single(), one shared thread, so it is
    // ordered with stopMq's teardown.
    io.reactivex.Flowable.just("").map(new Function<String, String>() {
      @Override
      public String apply(String input) throws Exception {
        if (running) {
          return "rabbit mq";
        }
        try {
          //创建连接
          setConnection(connectionFactory.newConnection());
          //获取连接地址
          InetAddress address = getConnection().getAddress();
          //获取连接端口
          int port = getConnection().getPort();
          LogUtil.logError("address : " + address + " port : " + port);
          //增加连接关闭监听
          getConnection().addShutdownListener(new ShutdownListener() {
            @Override
            public void shutdownCompleted(ShutdownSignalException cause) {

              LogUtil.logError("消息队列停止");
            }
          });

          //获取channel
          setChannel(getConnection().createChannel());

          //定义消费者
          setConsumer(new DefaultConsumer(getChannel2()) {
            @Override
            public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
              super.handleDelivery(consumerTag, envelope, properties, body);
              String message = new String(body, StandardCharsets.UTF_8);
              // An empty body returns before the acknowledgement and the RxBus post below.
              if (TextUtils.isEmpty(message)) return;

              LogUtil.logDebug(Thread.currentThread().getName() + "收到新的消息：" + message);
              io.reactivex.Observable.just(message).compose(IoMainTransformers.ioToMain())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                  @Override
                  public void accept(String jsonString) throws Exception {
                    PoMessage msgLocal = getJsonParser().fromJson(jsonString, PoMessage.class);
                    msgLocal.setIsRead(0);
                    DBHelper.getInstance().getDataHelper(MessageDao.class, PoMessage.class).insert(msgLocal);
                    notifyMessageChanged();
                  }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // A parse or insert error is only printed; the acknowledgement below runs
                    // regardless of this outcome.
                    throwable.printStackTrace();
                  }
                });

              //发送消息确认，（参数二）不允许多条消息
              getChannel().basicAck(envelope.getDeliveryTag(), false);
              //发布收到消息的事件
              RxBus.getInstance().post(new EventMessage(4, message));
            }
          });

          //每次只能消费一个消息
          getChannel2().basicQos(1);
          //创建队列
          getChannel2().queueDeclare(getQueueName(), true, false, false, null);
          //手动应答
          getChannel2().basicConsume(getQueueName(), false, getConsumer());
          LogUtil.logError("------------ 消息推送服务开启 -----------------");

          //设置断网重连监听
          ((Recoverable) getConnection()).addRecoveryListener(new RecoveryListener() {
            //连接恢复后重新注册消费者
            @Override
            public void handleRecovery(Recoverable recoverable) {
              // Topology recovery is disabled in configureConnection, so the consumer is
              // registered again here after the connection recovers, using the stored channel,
              // queue name and consumer.
              if (recoverable instanceof Connection) {
                try {
                  getChannel2().basicConsume(getQueueName(), false, getConsumer());
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            }

            //开始执行连接恢复时触发本方法
            @Override
            public void handleRecoveryStarted(Recoverable recoverable) {

            }
          });

          // Reached only when every step above succeeded, so running stays false after any
          // failure.
          setRunning(true);
        } catch (Exception e) {
          e.printStackTrace();
          // On failure the connection is aborted and all shared handles are cleared, leaving
          // running false so a later startMq can try again from scratch.
          if (getConnection() != null) {
            getConnection().abort();
          }
          setConsumer(null);
          setChannel(null);
          setConnection(null);
        }
        return "rabbit mq";
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.single())
      .subscribe();
  }

  public static void stopMq() {
    // 立即标记停止，紧随其后的 startMq 排在同一线程上于关闭之后重新连接
    setRunning(false);
    io.reactivex.Flowable.just("").map(new Function<String, String>() {
      @Override
      public String apply(String input) throws Exception {
        try {
          // The channel is closed before its connection; an error from either is only printed, and
          // the finally block clears the shared handles anyway.
          if (getChannel2() != null) {
            getChannel2().close();
          }
          if (getConnection() != null) {
            getConnection().close();
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          setConsumer(null);
          setChannel(null);
          setConnection(null);
          // A start that ran on the scheduler just before this teardown may have set running true;
          // this resets it to match the closed connection.
          setRunning(false);
        }
        return "stop mq";
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.single())
      .subscribe();
  }
}
